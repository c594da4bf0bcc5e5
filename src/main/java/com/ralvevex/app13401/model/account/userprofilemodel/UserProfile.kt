/*
 * Another user's public profile as Gson parses it, with a display-name property declared outside
 * the class.
 */
package com.ralvevex.app13401.model.account.userprofilemodel

import com.ralvevex.app13401.model.chat.search.chatconversation.ChatConversationModel
import com.google.gson.annotations.SerializedName

/**
 * Another user's public profile; conversation is the chat already held with them, if any.
 */
data class UserProfile(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("imageName") val imageName: String?,
    @SerializedName("coverImageName") val backgroundImage: String?,
    @SerializedName("conversation") val conversation: ChatConversationModel?
)

/**
 * Joins the non-null name parts with one space. For example, firstName "Li" with lastName null
 * gives "Li", while empty strings are kept as they are.
 */
val UserProfile.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")
