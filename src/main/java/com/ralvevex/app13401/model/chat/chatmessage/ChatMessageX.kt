/*
 * Attachment helpers for ChatMessage; a null or empty list gives null and false.
 */
package com.ralvevex.app13401.model.chat.chatmessage

import com.ralvevex.app13401.model.serverattachment.ServerAttachment

fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

fun ChatMessage.hasOnlyOneAttachment(): Boolean = attachments?.size == 1
