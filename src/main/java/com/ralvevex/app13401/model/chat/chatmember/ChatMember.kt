/*
 * A conversation participant as the server sends it, with a helper that builds the display name.
 */
package com.ralvevex.app13401.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app13401.model.chat.MemberType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A participant of a conversation, the writer of a message.
 */
@Parcelize
data class ChatMember(
    @SerializedName("id") val id: Int,
    @SerializedName("memberType") val memberType: MemberType,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("imageName") val imageName: String? = null
) : Parcelable

/**
 * Joins the present name parts with one space: "Ann" and null give "Ann", and two nulls give an
 * empty string.
 */
val ChatMember.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")
