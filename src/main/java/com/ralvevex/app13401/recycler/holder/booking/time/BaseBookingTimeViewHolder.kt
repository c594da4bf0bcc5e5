/*
 * Shared base for booking time-slot holders. bind shows the first time of a CalendarItem,
 * formatted with the injected TimeFormat, and toggles a selection overlay. Subclasses override
 * bind and call super.
 */
package com.ralvevex.app13401.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.settings.appstyle.TimeFormat
import com.ralvevex.app13401.util.extension.android.visibleIf

abstract class BaseBookingTimeViewHolder(
    root: View,
    private val timeFormat: TimeFormat
) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // first() throws on an empty times list, so every bound CalendarItem needs at least one
        // time; only the local time of that first entry is shown.
        timeView.text = timeFormat.format(baseCalendarItem.times.first().toLocalTime())
        selectedOverlayView.visibleIf(isSelected)
    }
}
