/*
 * Converts element by element, keeping order and size. The private convert decides which GeekFile
 * slot receives the attachment's fileName.
 */
package com.ralvevex.app13401.model.adapter

import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.serverattachment.ServerAttachment

/**
 * Turns attachments into the files the full-screen gallery shows: an image keeps its file name, an
 * uploaded video becomes videoName with its thumbnail as preview, a hosted video becomes url.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): List<GeekFile> = attachments.map { convert(it) }

    /**
     * Any type not listed, images included, lands in the else branch, where the thumbnail is
     * unused. mediaSize is carried over in every branch.
     */
    private fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.VIDEO ->
            GeekFile(attachment.type, attachment.thumbnail, attachment.fileName, null, attachment.mediaSize)
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
            GeekFile(attachment.type, attachment.thumbnail, null, attachment.fileName, attachment.mediaSize)
        else -> GeekFile(attachment.type, attachment.fileName, null, null, attachment.mediaSize)
    }
}
