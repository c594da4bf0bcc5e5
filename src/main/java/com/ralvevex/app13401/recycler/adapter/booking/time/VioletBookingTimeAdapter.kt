/*
 * Adds the violet row layout to the shared selectable booking-time adapter and hides the divider
 * above the first row and the divider below the last one. Binding runs the base logic first, so
 * the selection state and the click callback are set before the dividers are adjusted.
 */
package com.ralvevex.app13401.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13401.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        return VioletBookingTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_booking_time_violet, parent, false),
                menuController.appConfigStorage.timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? VioletBookingTimeViewHolder)?.let {
            // With three rows, position 0 hides its top divider and position 2 hides its bottom
            // one, while a single row hides both.
            if (position == 0) {
                it.dividerTop.visibility = View.INVISIBLE
            }
            if (position == itemCount - 1) {
                it.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }
}
