package com.ralvevex.app13401.model.addon

import com.google.gson.annotations.SerializedName

/**
 * A link of a page section, shown as a button or as a text link.
 */
data class ButtonsItem(
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String
)
