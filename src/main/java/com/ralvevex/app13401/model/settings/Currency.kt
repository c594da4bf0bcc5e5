package com.ralvevex.app13401.model.settings

import com.google.gson.annotations.SerializedName

/**
 * A currency the app's prices are given in; prices name it by id. Exactly one is the default.
 */
data class Currency(
        @SerializedName("id") val id: Int,
        @SerializedName("code") val code: String?,
        @SerializedName("symbolNative") val symbolNative: String?,
        @SerializedName("isDefault") val isDefault: Boolean
)
