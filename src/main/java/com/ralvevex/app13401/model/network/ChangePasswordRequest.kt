/*
 * Request body for changing the password, holding the current password and the new one.
 */
package com.ralvevex.app13401.model.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
        @SerializedName("currentPassword") val currentPassword: String,
        @SerializedName("newPassword") val newPassword: String
)
