/*
 * Chat-partner model with helpers for its display name and for building one from a UserProfile.
 */
package com.ralvevex.app13401.model.account.usermodel

import com.ralvevex.app13401.model.account.userprofilemodel.UserProfile
import com.google.gson.annotations.SerializedName

/**
 * Another user of the app, as a chat partner.
 */
data class User(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("imageName") val imageName: String?
)

fun User.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ")

/**
 * Copies only the id, names and imageName; the cover image and the conversation are dropped.
 */
fun UserProfile.fromUserProfile(): User = User(id, firstName, lastName, imageName)
