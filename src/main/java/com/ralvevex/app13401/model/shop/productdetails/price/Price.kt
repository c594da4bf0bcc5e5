package com.ralvevex.app13401.model.shop.productdetails.price

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An amount in one currency, named by its id.
 */
@Parcelize
data class Price(
        @SerializedName("currencyId") val currencyId: Int,
        @SerializedName("value") val value: Double
) : Parcelable
