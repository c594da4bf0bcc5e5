package com.ralvevex.app13401.model.event

import android.os.Parcelable
import com.ralvevex.app13401.model.Location
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An event of the business. canSubscribe and isSubscribed are flipped together when the user
 * attends or leaves it; an event without endDate is over one day after its start. Parcelable, as
 * a feed post carries it in a bundle.
 */
@Parcelize
data class Event(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("startDate") val startDate: LocalDateTime,
        @SerializedName("endDate") val endDate: LocalDateTime?,
        @SerializedName("location") val location: Location,
        @SerializedName("canSubscribe") val canSubscribe: Boolean,
        @SerializedName("isSubscribed") val isSubscribed: Boolean
) : Parcelable
