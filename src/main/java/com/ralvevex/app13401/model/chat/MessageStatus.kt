/*
 * Delivery state of a chat message, carried by Gson as the strings "0" to "2"; ChatMessage starts
 * at SENT.
 */
package com.ralvevex.app13401.model.chat

import com.google.gson.annotations.SerializedName

/**
 * NOT_SENT marks a message kept on the device after its sending failed, to be retried.
 */
enum class MessageStatus {
    @SerializedName("0")
    SENT,

    @SerializedName("1")
    SEEN,

    @SerializedName("2")
    NOT_SENT
}
