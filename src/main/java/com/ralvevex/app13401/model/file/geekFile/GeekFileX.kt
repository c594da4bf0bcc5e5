/*
 * Type helpers for media files; isVideoFile is false whenever type is null.
 */
package com.ralvevex.app13401.model.file.geekFile

import com.ralvevex.app13401.model.file.ServerAttachmentType

/**
 * A file without a type is an image.
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType = type ?: ServerAttachmentType.IMAGE

fun GeekFile.isVideoFile() = typeOfAttachment() == ServerAttachmentType.VIDEO
