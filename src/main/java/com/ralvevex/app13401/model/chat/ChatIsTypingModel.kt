package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Pushed by the chat hub while someone types in a conversation.
 */
data class ChatIsTypingModel(@SerializedName("conversationId") val conversationId: String?)
