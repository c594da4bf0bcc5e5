/*
 * Notification entry parsed from JSON, plus a display-name helper.
 */
package com.ralvevex.app13401.model.account.mynotoficationmodel

import com.google.gson.annotations.SerializedName

/**
 * One entry of the profile's notifications tab: who did what, and when (epoch millis).
 */
data class MyNotificationModel(
    @SerializedName("userAvatarName") val userAvatarName: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("actionTime") val actionTime: Long
)

/**
 * A null name part is skipped, so a single name has no stray space. Both names null gives an empty
 * string.
 */
fun MyNotificationModel.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ")
