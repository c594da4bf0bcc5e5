package com.ralvevex.app13401.model.about

import com.google.gson.annotations.SerializedName

/**
 * A business social account: its icon and the page it opens.
 */
data class SocialLink(
    @SerializedName("iconPath") val iconPath: String?,
    @SerializedName("url") val url: String
)
