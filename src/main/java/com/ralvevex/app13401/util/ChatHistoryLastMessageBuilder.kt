/*
 * Builds the preview text for a conversation's last message in chat history. A non-empty body is
 * used as it is. Otherwise the text is built from localized labels, one for each distinct
 * attachment type, or a location label when there are no attachments.
 */
package com.ralvevex.app13401.util

import android.content.Context
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context) : String {
    // A null or empty body falls back to the label text. That text can itself be empty when the
    // message has neither attachments nor a location.
    var lastMessageModel = model.lastMessage?.body
    if (lastMessageModel.isNullOrEmpty()) {
        lastMessageModel = getLastMessageString(model, context)
    }
    return lastMessageModel!!
}

private fun getLastMessageString(model: ChatConversationModel, context: Context) : String {
    val attachments = getAttachmentsMessage(model.lastMessage!!.attachments!!)
    val lastMessageString: String
    val builder = StringBuilder()
    val isLocation = model.lastMessage!!.location
    if (attachments.isNotEmpty()) {
        attachments.forEach {
            // Counts are not shown: two images and one video give the image label directly
            // followed by the video label, in the order of the sorted count map, with no
            // separator. Any other type adds nothing.
            when(it.key) {
                ServerAttachmentType.IMAGE.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_IMAGE))
                }
                ServerAttachmentType.VIDEO.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_VIDEO))
                }
                ServerAttachmentType.AUDIO.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_AUDIO))
                }
                ServerAttachmentType.FILE.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_FILE))
                }
            }
        }
    } else {
        builder.append(if (isLocation != null) context.getString(R.string.LOCATION) else "")
    }
    lastMessageString = builder.toString()
    return lastMessageString
}

/**
 * Tallies attachments per type value, for example two images give an entry for the image value
 * with a count of 2, then hands the map to sortHashMapByValue.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val attachmentCountMap = HashMap<Int, Int>()
    for (attachment in attachments) {
        val key = attachment.type.value
        if (attachmentCountMap.containsKey(key)) {
            val value = attachmentCountMap[key]!!
            attachmentCountMap[key] = value + 1
        } else {
            attachmentCountMap[key] = 1
        }
    }
    return sortHashMapByValue(attachmentCountMap)
}
