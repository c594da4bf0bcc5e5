/*
 * Kind of a chat message, carried by Gson as "0" or "1"; ChatMessage defaults to SIMPLE.
 */
package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

/**
 * A text message (possibly with attachments) or a shared location.
 */
enum class MessageType {
    @SerializedName("0")
    SIMPLE,

    @SerializedName("1")
    LOCATION
}
