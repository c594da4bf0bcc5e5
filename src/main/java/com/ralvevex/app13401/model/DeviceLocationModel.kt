package com.ralvevex.app13401.model

import com.google.gson.annotations.SerializedName

/**
 * Request body of AppConfigApi.sendLocation: the device's last known position, tagged with the
 * device id that push registration uses.
 */
data class DeviceLocationModel(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
