package com.ralvevex.app13401.model.booking.requestmodel

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * Body of BookingApi.getRecommendedDates: the period to search for free days.
 */
data class SuggestedDatesRequestModel(
    @SerializedName("startDate") val startDate: LocalDateTime,
    @SerializedName("endDate") val endDate: LocalDateTime,
    @SerializedName("staffId") val staffId: Int?,
    @SerializedName("additionalServiceIds") val additionalServiceIds: List<Int>
)
