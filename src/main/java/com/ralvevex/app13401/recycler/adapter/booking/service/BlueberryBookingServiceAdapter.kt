/*
 * Blueberry style of the service list. It inflates item_booking_service_blueberry and gives each
 * holder two extra callbacks: one taking an Int and a Boolean for the additional services, and one
 * for the row's next button with its BookingService. Selection and taps on a row stay with
 * BaseBookingServiceAdapter.
 */
package com.ralvevex.app13401.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(
    menuController: MenuController,
    onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
    private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
    private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlueberryBookingServiceViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false), menuController, onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
}
