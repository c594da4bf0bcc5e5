/*
 * Defines the request body for sending a chat message. @SerializedName fixes the Gson keys, so
 * renaming a Kotlin property keeps its JSON key.
 */
package com.ralvevex.app13401.model.chat.chatcreatemessage

import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.chat.Member
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.util.generateChatRandomId
import com.google.gson.annotations.SerializedName

/**
 * A new instance calls generateChatRandomId unless a randomId is passed in. conversationId and
 * members both default to null, so callers choose which one names the target.
 */
data class ChatCreateMessage @JvmOverloads constructor(@SerializedName("body")
                             internal val body: String?,
                             @SerializedName("conversationId")
                             internal val conversationId: String? = null,
                             @SerializedName("members")
                             internal var members: List<Member>? = null,
                             @SerializedName("randomId")
                             var randomId: String = generateChatRandomId(),
                             @SerializedName("attachments")
                             var attachments: List<ServerAttachment>? = null,
                             @SerializedName("location")
                             var location: Location? = null)
