/*
 * Supplies the substance-styled row for the shared selectable booking-time adapter, which already
 * handles the items, the selection and the clicks. The time format is read from the menu
 * controller's config storage each time a holder is created, so holders created later use whatever
 * format is stored at that moment.
 */
package com.ralvevex.app13401.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13401.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        return SubstanceBookingTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_booking_time_substance, parent, false),
                menuController.appConfigStorage.timeFormat)
    }
}
