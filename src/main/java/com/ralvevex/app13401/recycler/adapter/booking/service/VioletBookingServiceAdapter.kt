/*
 * Violet style of the service list. Its only code builds each row from
 * item_booking_service_violet, inflated without attaching it to the parent, into a
 * VioletBookingServiceViewHolder that gets the menuController. List, selection and tap reporting
 * come from BaseBookingServiceAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(
    menuController: MenuController,
    onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VioletBookingServiceViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false), menuController)
}
