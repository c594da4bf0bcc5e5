/*
 * Helpers that tell whether an attachment is a video and give a hosted video's link.
 */
package com.ralvevex.app13401.model.serverattachment

import com.ralvevex.app13401.model.file.ServerAttachmentType

fun ServerAttachment.isVideo() = type == ServerAttachmentType.VIDEO

/**
 * The link of a hosted video (YouTube, Youku): such an attachment keeps it as its file name.
 */
val ServerAttachment.url get() = fileName
