package com.ralvevex.app13401.model.booking

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A staff member who can take an appointment.
 */
@Parcelize
data class Staff(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?
) : Parcelable
