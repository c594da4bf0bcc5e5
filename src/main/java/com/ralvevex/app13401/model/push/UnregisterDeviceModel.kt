/*
 * Request body that detaches this device, named by its id, from push.
 */
package com.ralvevex.app13401.model.push

import com.google.gson.annotations.SerializedName

data class UnregisterDeviceModel(@SerializedName("deviceId") val deviceId: String)
