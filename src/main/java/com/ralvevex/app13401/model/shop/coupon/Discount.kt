package com.ralvevex.app13401.model.shop.coupon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An amount taken off in one currency.
 */
@Parcelize
data class Discount(
        @SerializedName("currencyId") val currencyId: Int,
        @SerializedName("value") val value: Double
) : Parcelable
