/*
 * A booking category with title, optional image and a visibility flag, read from JSON.
 */
package com.ralvevex.app13401.model.booking

import com.google.gson.annotations.SerializedName

data class BookingCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("image") val image: String?,
    @SerializedName("isVisible") val isVisible: Boolean
)
