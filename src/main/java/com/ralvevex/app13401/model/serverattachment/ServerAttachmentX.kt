package com.ralvevex.app13401.model.serverattachment

import com.ralvevex.app13401.model.file.ServerAttachmentType

fun ServerAttachment.isVideo() = type == ServerAttachmentType.VIDEO
