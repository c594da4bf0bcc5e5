/*
 * Pairs the server's suggested slots with the dates it recommends for booking.
 */
package com.ralvevex.app13401.model.booking.suggested

import com.ralvevex.app13401.model.booking.RecommendedDate

data class FullSuggestedCalendar(
    val calendar: SuggestedCalendar,
    val recommendedDates: List<RecommendedDate>
)
