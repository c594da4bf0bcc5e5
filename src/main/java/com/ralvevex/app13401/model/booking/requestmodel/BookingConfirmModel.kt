package com.ralvevex.app13401.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One service of a booking request with its staff member (null: any) and start time.
 */
data class BookingConfirmModel(
    @SerializedName("serviceId") val serviceId: Int,
    @SerializedName("staffId") val staffId: Int?,
    @SerializedName("startDate") val startDate: LocalDateTime
)
