package com.ralvevex.app13401.model.booking

import android.os.Parcelable
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An extra that may be added to a booking service; duration in minutes, a price per currency.
 */
@Parcelize
data class AdditionalService(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("duration") val duration: Int,
    @SerializedName("prices") val prices: List<Price> = arrayListOf()
) : Parcelable
