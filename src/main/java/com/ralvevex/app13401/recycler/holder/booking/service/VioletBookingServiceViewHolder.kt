/*
 * Binds a booking service row whose duration and price go into two separate text views. Both are
 * filled from the formatted strings the base holder provides.
 */
package com.ralvevex.app13401.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController)
: BaseBookingServiceViewHolder(root, menuController) {

	/**
	 * Both views are looked up once, when the holder is constructed, and reused on every later
	 * bind.
	 */
	private val durationView = root.findViewById<TextView>(R.id.booking_service_duration)
	private val priceView = root.findViewById<TextView>(R.id.booking_service_price)

	/**
	 * The base bind runs first because getFormattedDuration() and getFormattedPrice() are read right after
	 * it.
	 */
	override fun bind(bookingService: BookingService, isSelected: Boolean) {
		super.bind(bookingService, isSelected)
		durationView.text = getFormattedDuration()
		priceView.text = getFormattedPrice()
	}
}
