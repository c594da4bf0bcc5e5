/*
 * Base date cell for booking lists: subclasses call super.bind first, which writes the abbreviated
 * weekday name, then fill dateView and any other state themselves.
 */
package com.ralvevex.app13401.recycler.holder.booking.date

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView by view<TextView>(R.id.day_of_week)
    protected val dateView by view<TextView>(R.id.date)

    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        dayOfWeekView.text = date.dayOfWeek().asShortText
    }

}
