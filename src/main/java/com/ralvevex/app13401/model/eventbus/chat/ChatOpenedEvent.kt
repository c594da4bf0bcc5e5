/*
 * The conversation id is nullable, so any receiver must handle a null.
 */
package com.ralvevex.app13401.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
