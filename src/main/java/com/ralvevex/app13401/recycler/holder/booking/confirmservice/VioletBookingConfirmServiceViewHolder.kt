/*
 * Binds a confirmed service row in the Violet style: the plain title, a dot-formatted date, and
 * the time range from the base bind. The price view combines the duration with the final price in
 * the current currency.
 */
package com.ralvevex.app13401.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.util.getDotDate
import com.ralvevex.app13401.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        val serviceDuration: String = getBookingServiceDuration(root.context, service.duration)
        val servicePrice: String = getBookingServiceFormattedPrice(menuController.currentCurrency, service.calculateFinalPrices())
        // An empty formatted price leaves only the duration. Otherwise the view shows the
        // duration, a slash, then the price.
        priceView.text = if (servicePrice.isNotEmpty()) "$serviceDuration/$servicePrice" else serviceDuration
    }
}
