package com.ralvevex.app13401.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.model.shop.coupon.Discount
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A service that can be booked: duration in minutes, price and deposit per currency, and its
 * extras. couponDiscounts is set on the client once a booking coupon applies to it.
 */
@Parcelize
data class BookingService(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("image") val image: String?,
    @SerializedName("duration") val duration: Int,
    @SerializedName("isGroupAppointment") val isGroupAppointment: Boolean,
    @SerializedName("prices") val prices: List<Price> = arrayListOf(),
    @SerializedName("deposits") val deposits: List<Price> = arrayListOf(),
    @SerializedName("additionalServices") val additionalServices: List<AdditionalService> = arrayListOf(),
    @SerializedName("couponDiscounts") var couponDiscounts: List<Discount>? = null
) : Parcelable
