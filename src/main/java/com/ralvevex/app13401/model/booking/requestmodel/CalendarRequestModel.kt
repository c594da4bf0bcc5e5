package com.ralvevex.app13401.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * Body of the calendar calls: the period asked for, the staff member (null: any) and the extras
 * chosen with the service.
 */
data class CalendarRequestModel(
    @SerializedName("startDate") val startDate: LocalDateTime,
    @SerializedName("endDate") val endDate: LocalDateTime,
    @SerializedName("staffId") val staffId: Int?,
    @SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>
)
