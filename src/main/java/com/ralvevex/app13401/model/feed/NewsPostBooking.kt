package com.ralvevex.app13401.model.feed

import android.os.Parcelable
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service shown in a feed post: duration in minutes, price per currency.
 */
@Parcelize
data class NewsPostBooking(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("duration") val duration: Int?,
        @SerializedName("prices") val prices: List<Price>?
) : Parcelable
