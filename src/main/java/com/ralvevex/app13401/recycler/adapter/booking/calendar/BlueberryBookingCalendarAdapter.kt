/*
 * Shows booking calendar items in a RecyclerView and tracks at most one selected position. A click
 * on a free item passes that item and its position to the listener. A click does not select
 * anything by itself: the highlight changes only when selectItem or unSelectAll is called. A
 * selection change redraws only the rows it affects, while replacing or appending items redraws
 * the whole list.
 */
package com.ralvevex.app13401.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener) : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {
    private val items = mutableListOf<CalendarItem>()
    /**
     * -1 means nothing is selected. Each bind compares its position with this value to decide
     * whether to draw the row as selected.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    interface OnBookingCalendarItemClickListener {
        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        // A new click listener is set on every bind, so a recycled view always reports the
        // position it was last bound to.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Only free calendar slots can be picked
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount() = items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items, so existing positions and the stored selection index still
     * point at the same items.
     */
    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Example: with row 2 selected, selectItem(5) marks rows 5 and 2 changed and then stores 5.
     * When they rebind, row 5 is drawn selected and row 2 unselected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws the previously selected row so it loses its highlight, then clears the stored index.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
