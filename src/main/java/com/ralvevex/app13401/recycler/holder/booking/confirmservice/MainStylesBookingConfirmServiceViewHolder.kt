/*
 * Binds a confirmed service row with its name and formatted duration, its date and its final
 * price. A discounted service also shows its listed price struck through. The time comes from the
 * base bind, so the override calls super first and then writes the remaining views.
 */
package com.ralvevex.app13401.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13401.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13401.util.getBookingComfirmServiceDate
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice
import com.ralvevex.app13401.util.extension.currentCurrency
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    /**
     * The strike-through flag is set once, at construction, and stays on the view's paint through
     * every later bind of a reused holder.
     */
    init {
        oldPrice.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        val serviceDuration = getBookingServiceDuration(root.context, service.duration)
        nameView.text = "${service.title}, $serviceDuration"
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency, service.calculateFinalPrices())
        // Visibility is reset on each bind, so a reused holder hides the old price when the new
        // service has no discount. The text is written either way.
        oldPrice.visibleIf(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency, service.prices)
    }
}
