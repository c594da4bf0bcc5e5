package com.ralvevex.app13401.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A coupon shown in a feed post: its text and the code the user copies.
 */
@Parcelize
data class NewsPostCoupon(
        @SerializedName("description") val description: String?,
        @SerializedName("code") val code: String?
) : Parcelable
