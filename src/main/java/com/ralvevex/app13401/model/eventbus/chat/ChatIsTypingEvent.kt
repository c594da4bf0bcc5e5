/*
 * Wraps one ChatIsTypingModel, so equality follows that model's own equals method.
 */
package com.ralvevex.app13401.model.eventbus.chat

import com.ralvevex.app13401.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
