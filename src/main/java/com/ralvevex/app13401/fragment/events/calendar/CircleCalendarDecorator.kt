/*
 * Marks the day the decorator was created on, giving that day in a calendar view the given
 * drawable as its background.
 */
package com.ralvevex.app13401.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable) : DayViewDecorator {

    /**
     * Fixed at construction, so if the date changes while the decorator lives, the old day stays
     * marked.
     */
    private var currentDay: CalendarDay

    init {
        currentDay = CalendarDay
            .from(Date())
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }
}
