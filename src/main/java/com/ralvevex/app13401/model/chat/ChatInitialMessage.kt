package com.ralvevex.app13401.model.chat

import android.os.Parcelable
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A first message prepared for a chat room that is being opened (e.g. asking about a product); it
 * is sent as soon as the room is ready.
 */
@Parcelize
data class ChatInitialMessage(val body: String, var attachment: ServerAttachment? = null) : Parcelable
