/*
 * Selectable date cell that replaces the base's short weekday with the full weekday name and shows
 * the day-of-month number.
 */
package com.ralvevex.app13401.recycler.holder.booking.date

import android.view.View
import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dayOfWeekView.text = date.dayOfWeek().asText
        dateView.text = date.dayOfMonth.toString()
    }

}
