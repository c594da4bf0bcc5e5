/*
 * Keeps one ChatMessage private and returns that same reference from getRetryMessage, with
 * identity equality.
 */
package com.ralvevex.app13401.model.eventbus.chat

import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent (private val messageToRetry: ChatMessage) {

    fun getRetryMessage(): ChatMessage {
        return messageToRetry
    }
}
