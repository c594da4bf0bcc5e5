/*
 * Builds ChatCreateMessage requests in three shapes: client member ids for a new conversation, a
 * null-id ADMIN member, or an existing conversation id. createMessageToRetry turns a request back
 * into an unsent ChatMessage.
 */
package com.ralvevex.app13401.model.chat.chatcreatemessage

import com.ralvevex.app13401.model.chat.Member
import com.ralvevex.app13401.model.chat.MemberType
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.MessageType
import com.ralvevex.app13401.model.chat.chatmember.ChatMember
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage

//Functions below are only used to create messages
fun fromChatMessage(message: ChatMessage): ChatCreateMessage {
    // Carries over the message's randomId instead of generating a new one.
    return ChatCreateMessage(message.body,
        message.conversationId,
        message.members,
        message.randomId,
        message.attachments,
        message.location)
}

fun initialWithClients(
    memberIds: List<Int>,
    message: String
) =
    ChatCreateMessage(message, null, ArrayList<Member>().apply {
        // Each id becomes a CLIENT member, and an empty id list gives an empty, non-null members
        // list.
        memberIds.forEach { add(Member(it, MemberType.CLIENT)) }
    })

fun initialWithAdmin(message: String) =
    ChatCreateMessage(message, null, listOf(Member(null, MemberType.ADMIN)))

fun conversationMessage(conversationId: String?, message: String) =
    ChatCreateMessage(message, conversationId)

/**
 * The conversationId!! below throws NullPointerException when conversationId is null, as it is in
 * requests built by initialWithClients or initialWithAdmin.
 */
fun ChatCreateMessage.createMessageToRetry(userId: Int, messageType: MessageType) =
    ChatMessage(
        status = MessageStatus.NOT_SENT,
        isOwn = true,
        randomId = randomId,
        body = body,
        owner = ChatMember(userId, MemberType.CLIENT),
        members = members,
        attachments = attachments,
        location = location,
        messageType = messageType,
        conversationId = conversationId!!
    )
