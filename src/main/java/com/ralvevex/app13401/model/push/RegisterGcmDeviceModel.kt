package com.ralvevex.app13401.model.push

import com.google.gson.annotations.SerializedName

/**
 * Links this device's push token to the account.
 */
data class RegisterGcmDeviceModel(
        @SerializedName("token") val token: String,
        @SerializedName("deviceId") val deviceId: String
)
