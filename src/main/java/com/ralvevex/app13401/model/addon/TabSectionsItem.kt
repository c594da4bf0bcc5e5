package com.ralvevex.app13401.model.addon

import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * One section of an add-on page tab: text, pictures or videos, and links.
 */
data class TabSectionsItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imagePreview") val imagePreview: String?,
    @SerializedName("attachments") val attachments: List<ServerAttachment> = arrayListOf(),
    @SerializedName("displayButtonsAsLink") val displayButtonsAsLink: Boolean,
    @SerializedName("buttons") val buttons: List<ButtonsItem> = arrayListOf()
)
