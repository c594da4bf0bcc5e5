/*
 * Lays the free slots out in a grid through grid. Free items are keyed by their first time, and
 * every day-and-time cell without a free item gets a filler that is not free. A reload scrolls the
 * grid to its start. Later refreshes of the same data keep the scroll position, and pages added by
 * pagination are appended.
 */
package com.ralvevex.app13401.fragment.booking.calendar.presenter

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.model.booking.CalendarItem
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Lays the slots out as a grid: a column a day of the loaded period, a row a time of day; a cell
 * with no free slot of the chosen staff member is a busy item. Scrolling to the period's end loads
 * the next month.
 */
class BlueberryBookingCalendarPresenter(
    private val view: BookingCalendarContract.BlueberryView,
    menuController: MenuController,
    serviceId: Int,
    additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /** The rows of the grid: the times of day of the first period loaded. */
    private var times: List<LocalTime> = emptyList()
    /**
     * Set to true by requestCalendar. The first fetchDefaultFreeTimes after that scrolls to the
     * start and clears it.
     */
    private var scrollToStart = true

    override fun requestCalendar() {
        scrollToStart = true
        super.requestCalendar()
    }

    override fun fetchTimes() {
        // The rows come from all items, free or not, so the rows stay the same whichever staff
        // member is chosen.
        times = calendarItems.map { it.times.first().toLocalTime() }.distinct().sorted()
        view.setTimes(times)
    }

    override fun fetchDates() {
        // One column for each day of the whole loaded period.
        view.setMonthDates(daysOf(periodStart, periodEnd))
    }

    override fun fetchDefaultFreeTimes() {
        val items = grid(daysOf(periodStart, periodEnd), freeItems())
        if (scrollToStart) view.setCalendarItems(items) else view.setCalendarItemsWithoutScroll(items)
        scrollToStart = false
    }

    override fun fetchSuggestedFreeTimes() {
        fetchDefaultFreeTimes()
    }

    override fun onPeriodAdded(days: List<LocalDateTime>, items: List<CalendarItem>) {
        view.addMonthDates(days)
        view.addCalendarItems(grid(days, freeItems(items)))
    }

    private fun grid(days: List<LocalDateTime>, freeItems: List<CalendarItem>): List<CalendarItem> {
        // Two free slots at the same time keep the last one. A slot whose time has no row, or
        // whose day is not in days, is not placed.
        val byTime = freeItems.associateBy { it.times.first() }
        return days.flatMap { day ->
            times.map { time ->
                val dateTime = day.withTime(time.hourOfDay, time.minuteOfHour, 0, 0)
                // Each missing cell gets a busy filler carrying only its time, so the grid always
                // has days × times cells.
                byTime[dateTime] ?: CalendarItem(emptyList(), emptyList(), listOf(dateTime), false)
            }
        }
    }
}
