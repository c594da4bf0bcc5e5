/*
 * Request body for a password reset, holding the account's email and the app id.
 */
package com.ralvevex.app13401.model.network

import com.google.gson.annotations.SerializedName

data class ForgetPasswordRequest(
        @SerializedName("email") val email: String,
        @SerializedName("appId") val appId: Int
)
