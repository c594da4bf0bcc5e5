/*
 * Fills one booked-service row from an AppointmentService model. The row shows the name with its
 * duration, a formatted price, the weekday of the start date and a time range built from the start
 * and end dates.
 */
package com.ralvevex.app13401.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.history.appointment.AppointmentService
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.getBookingConfirmServiceTime
import com.ralvevex.app13401.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration: TextView = root.findViewById(R.id.service_name_with_duration)
    private val servicePrice: TextView = root.findViewById(R.id.service_price)
    private val serviceTimeDay: TextView = root.findViewById(R.id.service_time_day)
    private val serviceTimeHour: TextView = root.findViewById(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        // The localized unit is fetched on each bind, so a locale change is picked up.
        val min = serviceNameWithDuration.resources.getString(R.string.MIN)

        // No space is placed before the unit: a name "Cut" with duration 30 and unit "min" gives
        // "Cut, 30min".
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$min"
        // Currency and value are passed separately to the shared formatPrice helper.
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = model.startDate.getWeekDate()
        // Both dates are needed, since the hour text spans from start to end.
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
