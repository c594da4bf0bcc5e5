/*
 * Shows a plain list of LocalTime values with no selection or click handling. Each row is
 * formatted by its view holder with the TimeFormat given at construction. setTimes replaces the
 * whole list and redraws every row.
 */
package com.ralvevex.app13401.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.appstyle.TimeFormat
import com.ralvevex.app13401.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) :
        RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    /**
     * setTimes copies the entries into this list, so later changes to the caller's list are not
     * seen here.
     */
    private val times: MutableList<LocalTime> = ArrayList()

    /**
     * Every row uses the same blueberry layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val bookingTimeView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_booking_time_blueberry, parent, false)

        return BlueberryBookingTimeViewHolder(bookingTimeView, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount() = times.size

    fun setTimes(times: List<LocalTime>) {
        this.times.let {
            it.clear()
            it.addAll(times)
            notifyDataSetChanged()
        }
    }
}
