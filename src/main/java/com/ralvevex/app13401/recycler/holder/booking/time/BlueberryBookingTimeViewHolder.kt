/*
 * Time-slot holder that does not extend the base class: it binds a bare LocalTime through the
 * injected TimeFormat and has no selection overlay or selected state.
 */
package com.ralvevex.app13401.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.appstyle.TimeFormat
import com.ralvevex.app13401.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(
    root: View,
    private val timeFormat: TimeFormat
) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
