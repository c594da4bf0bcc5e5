/*
 * Wraps one ChatSeenModel, so equals and hashCode delegate to that model.
 */
package com.ralvevex.app13401.model.eventbus.chat

import com.ralvevex.app13401.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
