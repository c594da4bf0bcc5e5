/*
 * Binds a booking service row that shows price and duration together in one text view and uses a
 * card stroke to mark the selected row, on top of the base holder's bind.
 */
package com.ralvevex.app13401.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController
) : BaseBookingServiceViewHolder(root, menuController) {

	private val timePriceView by view<TextView>(R.id.booking_service_time_price)
	private val stroke by view<View>(R.id.card_stroke)

	override fun bind(bookingService: BookingService, isSelected: Boolean) {
		super.bind(bookingService, isSelected)
		// Runs after super.bind so both formatted strings are ready. A price P and duration D give
		// "P, D". An empty price shows only D, with no stray comma.
		timePriceView.text = if (getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
		// The stroke is toggled on every bind, so a recycled row never keeps the previous item's
		// selection.
		stroke.visibleIf(isSelected)
	}

	private fun getPriceDurationString(): String {
		return getFormattedPrice() + ", " + getFormattedDuration()
	}
}
