/*
 * Lets date headers and messages share one list, told apart by type.
 */
package com.ralvevex.app13401.model.chat

/**
 * A row of the chat room list: type 0 is a DateItem, type 1 a ChatMessage.
 */
interface ListItem {
    val type: Int
}
