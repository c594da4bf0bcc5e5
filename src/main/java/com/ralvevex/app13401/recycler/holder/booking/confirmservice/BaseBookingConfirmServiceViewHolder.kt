/*
 * Base holder for a confirmed service row. It looks up the name, price, date and time views but
 * fills only the time range. Subclasses fill the other three views after calling super.bind.
 */
package com.ralvevex.app13401.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.getBookingConfirmServiceTime

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end time is the start time shifted by the service's duration in minutes: a 10:00
        // start with 45 minutes ends at 10:45.
        val endDate: LocalDateTime = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate, endDate)
    }
}
