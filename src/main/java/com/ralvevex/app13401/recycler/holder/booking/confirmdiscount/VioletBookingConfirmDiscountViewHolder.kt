/*
 * Shows a service's title and the discount amount in the menu controller's current currency. The
 * amount is the listed price minus the computed final price for that same currency.
 */
package com.ralvevex.app13401.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency: Currency = menuController.currency
        // first throws NoSuchElementException when no price has the currency's id, so both price
        // lists must contain the current currency.
        val basePrice = bookingService.prices.first { p -> p.currencyId == currency.id }.value
        val finalPrice = bookingService.calculateFinalPrices().first { p -> p.currencyId == currency.id }.value
        // The difference is added as a raw number: a base of 100 and a final price of 80 gives "-
        // ", then the symbol, then 20.
        discountView.text = "- " + currency.symbolNative + (basePrice - finalPrice)
    }
}
