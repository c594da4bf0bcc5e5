/*
 * Builds a conversation row from a single incoming message.
 */
package com.ralvevex.app13401.model.chat.search.chatconversation

import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage

/**
 * The conversation a message belongs to, known only from that message: its writer as the member
 * and the message as the last one, unread unless it is the user's own.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    // An ADMIN writer gives CLIENT_TO_ADMIN; a CLIENT writer gives CLIENT_TO_CLIENT.
    val type = if (message.owner.memberType == MemberType.ADMIN) {
        ChatConversationModel.Type.CLIENT_TO_ADMIN
    } else {
        ChatConversationModel.Type.CLIENT_TO_CLIENT
    }
    // Members hold only the writer; a message from someone else counts as 1 new message, and an
    // own one as 0.
    return ChatConversationModel(message.conversationId, type, listOf(message.owner), message,
        if (message.isOwn) 0 else 1)
}
