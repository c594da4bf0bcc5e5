package com.ralvevex.app13401.model.event

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * One day of the events calendar and whether any event falls on it.
 */
data class EventCalendarItem(
        @SerializedName("day") val day: LocalDateTime,
        @SerializedName("isEventsExists") val isEventsExists: Boolean
)
