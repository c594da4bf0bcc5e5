package com.ralvevex.app13401.model.settings

import com.google.gson.annotations.SerializedName

/**
 * <div><b>Error handling:</b></div>
 * <ul>
 * Provides non-null <b>app</b>
 * </ul>
 * <ul>
 * Check <b>pattern</b> values separately
 * </ul>
 */
data class ShareConfig(
        @SerializedName("app") val app: String,
        @SerializedName("productPattern") val productPattern: String?,
        @SerializedName("feedPattern") val feedPattern: String?,
        @SerializedName("eventPattern") val eventPattern: String?,
        @SerializedName("replaceableKey") val replaceableKey: String?
)
