/*
 * Binds one daily schedule row by handing both the day's schedule and the time formatter to the
 * BaseScheduleRow in the item view.
 */
package com.ralvevex.app13401.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.DailySchedule
import com.ralvevex.app13401.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    /**
     * Both values are set on every bind, so a recycled row does not keep the previous item's
     * schedule or format.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.apply {
            this.setDailySchedule(dailySchedule)
            this.setTimeFormatter(formatter)
        }
    }
}
