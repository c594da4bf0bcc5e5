package com.ralvevex.app13401.model.booking.single

import com.ralvevex.app13401.model.booking.CalendarItem
import com.google.gson.annotations.SerializedName

/**
 * The slots of one service in the period asked for.
 */
data class DefaultCalendar(@SerializedName("calendarItems") val calendarItems: List<CalendarItem> = arrayListOf())
