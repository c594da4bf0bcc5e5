package com.ralvevex.app13401.model.booking.suggested

import com.ralvevex.app13401.model.booking.CalendarItem
import com.google.gson.annotations.SerializedName

/**
 * Slots the server suggests for a service with extras: each item books them one after another.
 */
data class SuggestedCalendar(@SerializedName("calendarItems") val calendarItems: List<CalendarItem> = arrayListOf())
