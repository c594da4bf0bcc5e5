/*
 * Parcelable latitude and longitude pair, carried inside Location between screens.
 */
package com.ralvevex.app13401.model.about

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
) : Parcelable
