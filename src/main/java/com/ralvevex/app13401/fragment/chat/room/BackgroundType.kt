/*
 * Background variants for chat room items, declared in the order SINGLE, TOP, MIDDLE, BOTTOM.
 */
package com.ralvevex.app13401.fragment.chat.room

enum class BackgroundType { SINGLE, TOP, MIDDLE, BOTTOM }
