package com.ralvevex.app13401.model.feed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Who wrote a feed or liked it.
 */
@Parcelize
data class FeedOwner(
        @SerializedName("id") val id: Int,
        @SerializedName("userName") var userName: String?,
        @SerializedName("imageName") var imageName: String?
) : Parcelable
