/*
 * Shows one month at a time. fetchDates gives the days that have free slots, and
 * fetchDefaultFreeTimes gives the free times of the picked day. The arrows change currentMonth and
 * reload through requestCalendar, which starts the period at today or at the first of the month.
 */
package com.ralvevex.app13401.fragment.booking.calendar.presenter

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * A month at a time, paged by the arrows: the days of the month that have free slots, and the free
 * times of the day picked.
 */
class SubstanceBookingCalendarPresenter(
    private val view: BookingCalendarContract.SubstanceView,
    menuController: MenuController,
    serviceId: Int,
    additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    private var dates: List<LocalDateTime> = emptyList()
    private var selectedDatePosition = 0

    override fun fetchCurrentMonth() {
        // Formats the month with a Joda pattern, giving the full month name and a four-digit year
        // in the default locale.
        view.updateCurrentMonth(currentMonth.toString("MMMM yyyy"))
    }

    override fun fetchDates() {
        // Free slots of any staff member count. Days are cut to midnight, deduplicated and sorted,
        // and a reload selects the first day again.
        dates = calendarItems.filter { it.isFree }.map { it.times.first().withMillisOfDay(0) }.distinct().sorted()
        selectedDatePosition = 0
        view.setMonthDates(dates)
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun fetchDefaultFreeTimes() {
        // With no days, day is null and no item matches, so the list is empty.
        val day = dates.getOrNull(selectedDatePosition)
        view.setFreeTimes(freeItems().filter { it.times.first().withMillisOfDay(0) == day })
    }

    override fun fetchSuggestedFreeTimes() {
        fetchDefaultFreeTimes()
    }

    override fun onBookingDateClicked() {
        fetchDefaultFreeTimes()
    }

    /** No month before the current one is offered. */
    override fun onArrowLeftClicked() {
        // Going back is allowed only from a month after the current one.
        if (currentMonth.isAfter(LocalDate.now().withDayOfMonth(1))) {
            showMonth(currentMonth.minusMonths(1))
        }
    }

    override fun onArrowRightClicked() {
        showMonth(currentMonth.plusMonths(1))
    }

    private fun showMonth(month: LocalDate) {
        currentMonth = month
        fetchCurrentMonth()
        requestCalendar()
    }
}
