package com.ralvevex.app13401.model

import android.os.Parcelable
import com.ralvevex.app13401.model.about.Coordinates
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An address with its coordinates: a business location of AppDetailsModel, or a location sent in
 * a chat message. Handed to MapActivity in an intent.
 */
@Parcelize
data class Location(
    @SerializedName("address") val address: String?,
    @SerializedName("coordinates") val coordinates: Coordinates
) : Parcelable
