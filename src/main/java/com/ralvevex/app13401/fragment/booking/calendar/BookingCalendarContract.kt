/*
 * Defines the contract between a booking calendar screen and its presenter. A shared View
 * interface carries month dates, the current month label, the default and suggested calendar
 * responses, and errors. SubstanceView extends it with a list of free times, and BlueberryView
 * extends it with a time grid, paged items and recommended dates. Presenter is an abstract
 * BasePresenter subclass whose optional steps are empty by default.
 */
package com.ralvevex.app13401.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.RecommendedDate
import com.ralvevex.app13401.model.booking.single.FullCalendar
import com.ralvevex.app13401.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13401.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13401.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    /**
     * Because it extends SwipeRefreshLayout.OnRefreshListener, every implementer must also provide
     * onRefresh for pull-to-refresh.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun setMonthDates(dates: List<LocalDateTime>)
        fun updateCurrentMonth(month: String)
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        /**
         * Both arguments are nullable, so an implementer must handle an error that has no id, no
         * message, or neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    interface SubstanceView: View {
        fun setFreeTimes(items: List<CalendarItem>)
    }

    /**
     * Implementing both adapters' click listeners lets this view receive booking calendar and
     * recommended date item clicks directly.
     */
    interface BlueberryView: View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
            BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun setTimes(times: List<LocalTime>)
        fun addMonthDates(dates: List<LocalDateTime>)
        fun setCalendarItems(times: List<CalendarItem>)
        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)
        fun addCalendarItems(times: List<CalendarItem>)
        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun serverTitle(): String?
        abstract fun getSelectedCalendarItem(): CalendarItem?
        abstract fun getSelectedStaffId(): Int
        /**
         * This and the other open hooks default to doing nothing, so a presenter overrides only
         * those its view uses. Calling one that is not overridden has no effect.
         */
        open fun fetchTimes() {
            // Do nothing
        }
        abstract fun fetchDates()
        open fun setSelectedDatePosition(position: Int) {
            // Do nothing
        }
        abstract fun fetchCurrentMonth()
        abstract fun fetchDefaultFreeTimes()
        abstract fun fetchSuggestedFreeTimes()
        abstract fun requestCalendar()
        abstract fun requestPaginationCalendar()
        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)
        abstract fun setSelectedStaffId(staffId: Int)
        open fun onArrowLeftClicked() {
            // Do nothing
        }
        open fun onArrowRightClicked() {
            // Do nothing
        }
        open fun onBookingDateClicked() {
            // Do nothing
        }
    }
}
