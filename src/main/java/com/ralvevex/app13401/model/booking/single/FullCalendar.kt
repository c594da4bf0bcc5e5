package com.ralvevex.app13401.model.booking.single

import com.ralvevex.app13401.model.booking.Appointment
import com.ralvevex.app13401.model.booking.RecommendedDate

/**
 * What the calendar screen shows for one service: the service with its staff, its slots and the
 * days the server recommends.
 */
data class FullCalendar(
    val appointment: Appointment,
    val calendar: DefaultCalendar,
    val recommendedDates: List<RecommendedDate>
)
