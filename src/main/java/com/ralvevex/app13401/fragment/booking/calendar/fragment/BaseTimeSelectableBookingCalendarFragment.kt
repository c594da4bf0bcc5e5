/*
 * Shows a booking calendar where the user steps through periods with two arrows, picks a date,
 * then picks a free time slot, and reports each choice to a SubstanceBookingCalendarPresenter.
 * Date, staff and time clicks are lambdas handed to the adapters. A date or staff click clears any
 * chosen time in both the times adapter and the presenter, so a stale slot is not kept. Subclasses
 * must create the times adapter, and the presenter fills the dates and times through setMonthDates
 * and setFreeTimes.
 */
package com.ralvevex.app13401.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13401.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {

    protected val arrowLeft by view<ImageView>(R.id.calendar_arrow_left)
    protected val arrowRight by view<ImageView>(R.id.calendar_arrow_right)
    protected val containerRecyclerDates by view<LinearLayout>(R.id.container_recyclers_dates)

    /**
     * Assigned only by a subclass. Any use before that, such as setFreeTimes or a date click,
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // When dates exist, the first date is selected before the presenter is asked for the
        // previous period. That also clears the chosen time and resets the presenter's date
        // position to 0. With an empty date list, only the presenter call runs.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowLeftClicked()
        }
        // Same reset to the first date as the left arrow, then the presenter moves forward.
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list hides the whole dates container and leaves the old dates in the adapter.
        // Otherwise the new dates replace them and the list jumps back to its first entry.
        containerRecyclerDates.visibleIf(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

    /**
     * The presenter's chosen item is cleared before the new date position is stored and
     * onBookingDateClicked runs, so the presenter handles the click with no slot selected.
     */
    protected val onBookingDateClick: (Int) -> Unit = { position ->
        bookingDatesAdapter.selectItem(position)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(position)
        presenter.onBookingDateClicked()
    }

    /**
     * Runs the base staff handling first, then drops the chosen time.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { serviceId, staffId ->
        super.onBookingStaffItemClick.invoke(serviceId, staffId)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    /**
     * Only marks the slot and tells the presenter; the date and staff choices are left as they
     * are.
     */
    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { calendarItem, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }
}
