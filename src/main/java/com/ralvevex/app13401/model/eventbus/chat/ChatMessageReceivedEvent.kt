/*
 * Wraps one received ChatMessage and is typed as Event, unlike its sibling classes.
 */
package com.ralvevex.app13401.model.eventbus.chat

import com.ralvevex.app13401.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13401.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
