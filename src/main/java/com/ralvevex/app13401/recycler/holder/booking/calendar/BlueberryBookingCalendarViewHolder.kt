/*
 * Marks one booking calendar cell. It shows a selection indicator only when the day is selected,
 * and it paints the background transparent for free days and blueberry red for the others.
 */
package com.ralvevex.app13401.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView: ImageView by view(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.visibleIf(isSelected)
        // Both branches set the background, so a recycled cell never keeps the previous day's
        // color.
        if (calendarItem.isFree) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(
                    ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}
