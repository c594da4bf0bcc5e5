/*
 * Conversation row of the chat search results, read by Gson, with its kind as a nested enum.
 */
package com.ralvevex.app13401.model.chat.search.chatconversation

import com.ralvevex.app13401.model.chat.chatmember.ChatMember
import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName

/**
 * A conversation of the signed-in user: the other members, the last message and how many
 * messages are unread. lastMessage and amountOfNewMessages change as messages arrive.
 */
data class ChatConversationModel(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: Type,
    @SerializedName("members") val members: List<ChatMember> = arrayListOf(),
    @SerializedName("lastMessage") var lastMessage: ChatMessage? = null,
    @SerializedName("amountOfNewMessages") var amountOfNewMessages: Int = 0
) : BaseChatSearchModel() {

    /**
     * Fixed at 0, which tells it apart from NewUserConversationModel rows, which return 1.
     */
    override val viewType: Int
        get() = 0 // ChatSearchAdapter.CONVERSATION_VIEW_TYPE

    /**
     * Whether the conversation is with the admin or with another client, sent by Gson as "0" or
     * "1"; fromMessage picks it from the writer's MemberType.
     */
    enum class Type {
        @SerializedName("0")
        CLIENT_TO_ADMIN,

        @SerializedName("1")
        CLIENT_TO_CLIENT
    }
}
