package com.ralvevex.app13401.model.shop.productdetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A titled section of a product's description.
 */
@Parcelize
data class Description(
        @SerializedName("title") val title: String?,
        @SerializedName("text") val text: String?
) : Parcelable
