/*
 * Builds attachments from files element by element, taking the type from typeOfAttachment rather
 * than from a stored field.
 */
package com.ralvevex.app13401.model.adapter

import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13401.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter: a product's files as attachments.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    private fun convert(file: GeekFile): ServerAttachment {
        val type = file.typeOfAttachment()
        // The first argument takes videoName for VIDEO, url for YOUTUBE and YOUKU, and imageName
        // otherwise. imageName moves to the third argument only for the video kinds.
        return when (type) {
            ServerAttachmentType.VIDEO ->
                ServerAttachment(file.videoName, type, file.imageName, null, file.mediaSize)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                ServerAttachment(file.url, type, file.imageName, null, file.mediaSize)
            else -> ServerAttachment(file.imageName, type, null, null, file.mediaSize)
        }
    }
}
