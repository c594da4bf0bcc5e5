/*
 * Shows a working-hours period as "start - end", formatting each end from epoch milliseconds in
 * UTC with the formatter given to setTimeFormat. setTimeFormat has to run before bind.
 */
package com.ralvevex.app13401.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Must be assigned through setTimeFormat before bind, because reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)
    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()

    fun bind(timePeriod: TimePeriod) {
        val formattedStartHour = formatHour(timePeriod.start)
        val formattedEndHour = formatHour(timePeriod.end)
        val timeString = StringBuilder().apply {
            append(formattedStartHour)
            append(" - ")
            append(formattedEndHour)
        }.toString()

        workHourView.text = timeString
    }

    private fun formatHour(timeMillis: Long): String {
        // Forces the UTC zone regardless of the supplied formatter's zone. For example, with an
        // "HH:mm" pattern, 32400000 ms (nine hours past midnight UTC) prints as 09:00 on any
        // device.
        return timeFormatterExplicit.withZoneUTC().print(timeMillis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
