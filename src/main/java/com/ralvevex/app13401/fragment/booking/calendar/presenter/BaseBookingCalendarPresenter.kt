/*
 * The view asks for a reload through requestCalendar and for the next month through
 * requestPaginationCalendar. Both go through requestPeriod, which chooses the repository calls
 * based on isSuggested and returns the slots to a callback. The subclasses build their layout from
 * calendarItems using freeItems and daysOf. The selected staff member survives reloads, but a
 * reload clears the selected slot.
 */
package com.ralvevex.app13401.fragment.booking.calendar.presenter

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13401.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13401.model.booking.single.FullCalendar
import com.ralvevex.app13401.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.util.extension.zip
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import timber.log.Timber

/**
 * Loads the calendar of one service for a period (the default calendar with its staff when the
 * service is booked alone, the suggested one when additional services go with it) and keeps the
 * selection; the themes decide how the slots are laid out.
 */
abstract class BaseBookingCalendarPresenter(
    private val view: BookingCalendarContract.View,
    menuController: MenuController,
    protected val serviceId: Int,
    protected val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository

    private var selectedCalendarItem: CalendarItem? = null
    /**
     * NO_SELECTED_STAFF_ID means any staff member. Any other value limits both the request and
     * freeItems to that staff member.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID

    /** First day of the month shown; the loaded period never starts before today. */
    protected var currentMonth: LocalDate = LocalDate.now().withDayOfMonth(1)
    /** Days loaded so far, from the period's start to its end (exclusive). */
    protected var periodStart: LocalDate = LocalDate.now()
    /**
     * Starts at the first day of next month, which is the same end requestCalendar sets.
     */
    protected var periodEnd: LocalDate = currentMonth.plusMonths(1)
    /** The slots of the loaded period. */
    protected val calendarItems = mutableListOf<CalendarItem>()
    /**
     * Set by requestPeriod and cleared by every callback, whether it succeeds or fails. Only
     * pagination checks it.
     */
    private var isLoading = false

    /**
     * Additional services switch the presenter to the suggested calendar and make the staff
     * selection ignored everywhere.
     */
    protected val isSuggested: Boolean
        get() = additionalServiceIds.isNotEmpty()

    override fun serverTitle() = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun getSelectedCalendarItem() = selectedCalendarItem

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedStaffId() = selectedStaffId

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
    }

    override fun fetchCurrentMonth() {
        // Shows the short month name in the default locale.
        view.updateCurrentMonth(currentMonth.monthOfYear().asShortText)
    }

    /**
     * Reloads the month shown: from today in the current month, else from its first day.
     */
    override fun requestCalendar() {
        // If today is the 14th of the month shown, the period runs from the 14th to the first of
        // next month. For a later month, it runs from that month's 1st to the 1st of the month
        // after.
        periodStart = maxOf(currentMonth, LocalDate.now())
        periodEnd = currentMonth.plusMonths(1)
        // The old slot may not exist in the new period, so the selection is cleared before the
        // request.
        selectedCalendarItem = null
        requestPeriod(periodStart, periodEnd) { items, fullCalendar, fullSuggestedCalendar ->
            calendarItems.clear()
            calendarItems.addAll(items)
            fullCalendar?.let { view.onRequestDefaultFullCalendarSuccess(it) }
            fullSuggestedCalendar?.let { view.onRequestSuggestedFullCalendarSuccess(it) }
        }
    }

    /**
     * Loads the month after the loaded period and appends it; a call while a request runs is
     * dropped.
     */
    override fun requestPaginationCalendar() {
        if (isLoading) return
        // The new month starts where the loaded period ends. For example, a period ending on the
        // 1st of next month loads that whole month.
        val start = periodEnd
        val end = periodEnd.plusMonths(1)
        requestPeriod(start, end) { items, _, _ ->
            periodEnd = end
            calendarItems.addAll(items)
            onPeriodAdded(daysOf(start, end), items)
        }
    }

    /** A theme that pages the period shows the days and slots appended. */
    protected open fun onPeriodAdded(days: List<LocalDateTime>, items: List<CalendarItem>) {
        // Only a theme that scrolls into the next month shows it
    }

    private fun requestPeriod(start: LocalDate, end: LocalDate,
                              onLoaded: (List<CalendarItem>, FullCalendar?, FullSuggestedCalendar?) -> Unit) {
        Timber.d("requestPeriod $start - $end")
        isLoading = true
        // Both ends are at midnight, so the request covers whole days with the end day excluded.
        val startDate = start.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT)
        val endDate = end.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT)
        // The suggested calendar never asks for one staff member. Otherwise null means all staff.
        val staffId = selectedStaffId.takeIf { it != NO_SELECTED_STAFF_ID && !isSuggested }
        val calendarRequest = CalendarRequestModel(startDate, endDate, staffId, additionalServiceIds)
        val datesRequest = SuggestedDatesRequestModel(startDate, endDate, staffId, additionalServiceIds)
        // One failure handler serves every request. It clears isLoading so that pagination can try
        // again.
        val onFailed: (Int, String) -> Unit = { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        }
        if (isSuggested) {
            // The callback receives the calendar and the recommended dates together. The suggested
            // calendar has no appointment, so FullCalendar stays null.
            zip(coroutineContext, bookingRepository.getSuggestedCalendar(serviceId, calendarRequest),
                    bookingRepository.getRecommendedDates(serviceId, datesRequest), { (calendar, dates) ->
                isLoading = false
                onLoaded(calendar.calendarItems, null, FullSuggestedCalendar(calendar, dates))
            }, onFailed)
        } else {
            // The default calendar loads the appointment first, then the calendar and dates, so
            // FullCalendar gets all three. A failure at any step reaches onFailed.
            bookingRepository.getAppointment(serviceId, coroutineContext, { appointment ->
                zip(coroutineContext, bookingRepository.getCalendar(serviceId, calendarRequest),
                        bookingRepository.getRecommendedDates(serviceId, datesRequest), { (calendar, dates) ->
                    isLoading = false
                    onLoaded(calendar.calendarItems, FullCalendar(appointment, calendar, dates), null)
                }, onFailed)
            }, onFailed)
        }
    }

    /**
     * The free slots of the chosen staff member (all when none is chosen); a slot kept for a staff
     * member names only that staff member, so the confirmation books with them.
     */
    protected fun freeItems(items: List<CalendarItem> = calendarItems): List<CalendarItem> {
        val free = items.filter { it.isFree }
        // With no staff member chosen, or in the suggested calendar, every free slot counts.
        if (selectedStaffId == NO_SELECTED_STAFF_ID || isSuggested) return free
        // For example, a free slot with staff 2 and 5, with staff 5 chosen, becomes a copy listing
        // only staff 5. A slot without staff 5 is dropped.
        return free.filter { item -> item.staffs.any { it.id == selectedStaffId } }
                .map { item -> item.copy(staffs = item.staffs.filter { it.id == selectedStaffId }) }
    }

    /**
     * Returns each day from start up to, but not including, end, at midnight. If start equals or
     * follows end, the list is empty.
     */
    protected fun daysOf(start: LocalDate, end: LocalDate): List<LocalDateTime> {
        val days = mutableListOf<LocalDateTime>()
        var day = start
        while (day.isBefore(end)) {
            days.add(day.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT))
            day = day.plusDays(1)
        }
        return days
    }

    companion object {
        const val NO_SELECTED_STAFF_ID = -1
    }
}
