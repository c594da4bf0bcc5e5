/*
 * Holds one chat message for both the wire and the chat list. Gson fills and writes the annotated
 * fields. attachmentModel is a JVM transient field, which Gson skips by default. Every field
 * except conversationId, randomId, body and owner has a default, so a local copy can be built from
 * those four alone. body, attachments and status are var, so a message already shown can be
 * changed in place.
 */
package com.ralvevex.app13401.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.chat.ListItem
import com.ralvevex.app13401.model.chat.Member
import com.ralvevex.app13401.model.chat.MessageStatus
import com.ralvevex.app13401.model.chat.MessageType
import com.ralvevex.app13401.model.chat.chatmember.ChatMember
import com.ralvevex.app13401.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A chat message as the server sends it. randomId is made by the sender and ties a sent message
 * to its local copy; attachmentModel is the local file shown while an upload is pending and never
 * goes to the server; isOwn tells whether the signed-in user wrote it; createdOn is epoch millis.
 */
@Parcelize
data class ChatMessage(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("conversationId") val conversationId: String,
    @SerializedName("randomId") val randomId: String,
    @SerializedName("body") var body: String?,
    @SerializedName("owner") val owner: ChatMember,
    @SerializedName("members") val members: List<Member>? = null,
    @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
    @Transient val attachmentModel: AttachmentModel? = null,
    @SerializedName("location") val location: Location? = null,
    @SerializedName("messageType") val messageType: MessageType = MessageType.SIMPLE,
    @SerializedName("status") var status: MessageStatus = MessageStatus.SENT,
    @SerializedName("isOwn") val isOwn: Boolean = false,
    @SerializedName("createdOn") val createdOn: Long = 0,
    @SerializedName("systemMessage") val systemMessage: Boolean = false
) : ListItem, Parcelable {

    /**
     * Always 1, which sets a message apart from DateItem rows (0) in the chat list.
     */
    override val type: Int
        get() = 1
}
