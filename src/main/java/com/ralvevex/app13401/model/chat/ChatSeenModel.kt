package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

/**
 * The messages of a conversation were seen up to messageId; sent by the reader, pushed to the
 * writer by the chat hub.
 */
data class ChatSeenModel(
    @SerializedName("conversationId") val conversationId: String?,
    @SerializedName("messageId") val messageId: Int
)
