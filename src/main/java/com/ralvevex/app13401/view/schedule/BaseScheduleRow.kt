/*
 * Lays out one weekday of opening hours as a horizontal row: the day's name on the start side and
 * the hours at the end. The schedule and the formatter can be set in either order. Each setter
 * calls update, which writes the day name as soon as a schedule exists and the hours only once a
 * formatter exists too.
 */
package com.ralvevex.app13401.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.DailySchedule
import org.joda.time.format.DateTimeFormatter
import java.text.DateFormatSymbols

/**
 * One weekday of the opening hours: the day's name, and its work times one a line (start - end,
 * printed in UTC by the formatter given), or "Closed" for a day without any.
 */
open class BaseScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val dayView = TextView(context)
    /**
     * END gravity keeps several lines of hours flush against the end edge.
     */
    private val hoursView = TextView(context).apply { gravity = Gravity.END }
    private var dailySchedule: DailySchedule? = null
    private var formatter: DateTimeFormatter? = null

    init {
        orientation = HORIZONTAL
        // A width of 0 with weight 1 gives the name all the space the hours leave free.
        addView(dayView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(hoursView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        this.dailySchedule = dailySchedule
        update()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
        update()
    }

    private fun update() {
        val schedule = dailySchedule ?: return
        // dayOfWeek counts from 0 for Sunday; the weekday names count from 1 for Sunday.
        dayView.text = DateFormatSymbols.getInstance().weekdays[schedule.dayOfWeek + 1]
        // With no formatter yet, the day name is shown and the hours stay as they were.
        val timeFormatter = formatter?.withZoneUTC() ?: return
        hoursView.text = if (schedule.workTimes.isEmpty()) {
            context.getString(R.string.SCHEDULE_DAY_OFF)
        } else {
            // Example: with an "HH:mm" formatter, two work times give "09:00 - 12:00" and "13:00 -
            // 17:00" on two lines.
            schedule.workTimes.joinToString("\n") { "${timeFormatter.print(it.start)} - ${timeFormatter.print(it.end)}" }
        }
    }
}
