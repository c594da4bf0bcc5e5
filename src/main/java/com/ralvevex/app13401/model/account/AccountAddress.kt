package com.ralvevex.app13401.model.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A postal address: the account's own, or the delivery address of a purchase. country holds the
 * country code; the screens show its name.
 */
@Parcelize
data class AccountAddress(
    @SerializedName("country") var country: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("zipCode") var zipCode: String? = null
) : Parcelable
