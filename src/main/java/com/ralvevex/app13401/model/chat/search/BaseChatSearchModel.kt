/*
 * Base of the two search row kinds, which differ by viewType.
 */
package com.ralvevex.app13401.model.chat.search

/**
 * A row of the chat search results; viewType picks its holder in ChatSearchAdapter.
 */
abstract class BaseChatSearchModel {
    abstract val viewType: Int
}
