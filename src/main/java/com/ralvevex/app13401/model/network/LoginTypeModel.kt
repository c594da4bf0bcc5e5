package com.ralvevex.app13401.model.network

import com.google.gson.annotations.SerializedName

/**
 * One way to sign in offered by the server: an inactive one is shown greyed and not started.
 */
data class LoginTypeModel(
        @SerializedName("provider") val provider: String?,
        @SerializedName("iconPath") val iconPath: String,
        @SerializedName("isActive") val isActive: Boolean
)
