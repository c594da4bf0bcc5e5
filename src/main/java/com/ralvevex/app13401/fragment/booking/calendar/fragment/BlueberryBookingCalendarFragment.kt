/*
 * Runs a booking calendar screen: a grid of calendar items, a row of dates above it, a column of
 * times beside it, and a horizontal row of recommended dates. The date row and the grid scroll
 * together sideways, and the time column and the grid scroll together up and down. Each scroll
 * listener copies its movement to the partner view, detaching the partner's listener during the
 * copy so the movement is not echoed back. Sideways scrolling also asks the presenter for the next
 * page of dates and refreshes the month and year labels. The grid's adapter is created only in
 * setTimes, so any calendar item call or staff click before it would hit an uninitialised lateinit
 * adapter.
 */
package com.ralvevex.app13401.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13401.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.RecommendedDate
import com.ralvevex.app13401.model.booking.single.FullCalendar
import com.ralvevex.app13401.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13401.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13401.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13401.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13401.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13401.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13401.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13401.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    companion object {
        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * Builds the fragment with its arguments in a Bundle; description may be null and is
         * stored as is.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?,
                        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putString("EXTRA_DESCRIPTION", description)
            // The ids are copied into an ArrayList, which the Bundle requires, so any List
            // implementation, such as one from listOf, is accepted.
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar by view<View>(R.id.status_bar)
    private val staffDivider by view<View>(R.id.staff_divider)
    private val calendarNestedScroll by view<NestedScrollView>(R.id.calendar_nested_scroll)
    private val timeNestedScroll by view<NestedScrollView>(R.id.time_nested_scroll)
    private val recyclerCalendar by view<RecyclerView>(R.id.recycler_calendar)
    private val yearView by view<TextView>(R.id.year)
    private val recyclerRecommendedDates by view<RecyclerView>(R.id.recycler_recommended_dates)

    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * The listeners are kept as fields so the same instance can be detached and reattached while
     * mirroring a scroll.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ -> setVerticalScrollingCalendar(scrollX, scrollY) }
    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ -> setScrollingTime(scrollX, scrollY) }
    /**
     * onScrolled gets pixel deltas, not positions, so the partner view is moved with scrollBy
     * rather than scrollTo.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_booking_calendar_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        // Shows the current year until the first sideways scroll lets updateMonth take the year
        // from the visible dates.
        yearView.text = LocalDateTime.now().year.toString()

        initRecommendedDatesRecycler()
    }

    private fun initCalendarRecycler(rowCount: Int) {
        // In a horizontal grid the span count is the number of rows, filled top to bottom before
        // moving to the next column. With 12 times, item 13 lands in column 1, row 1, so each
        // column lines up with one date.
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, rowCount, GridLayoutManager.HORIZONTAL, false)
        recyclerCalendar.addItemDecoration(GridDividerItemDecoration(recyclerCalendar.context,
                R.drawable.background_booking_calendar_item_border))

        // A new adapter replaces the old one on every call, so items shown before setTimes are
        // dropped.
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))

        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is shown only when no additional services are booked.
        staffDivider.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter {
        return BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    override fun initListeners() {
        super.initListeners()
        // Pairs the date row with the grid, and the time column with the grid, in both directions.
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * Set vertical scrolling for calendar
     */
    private fun setVerticalScrollingCalendar(
            scrollX: Int,
            scrollY: Int
    ) {
        // NestedScrollView holds a single listener, so a no-op listener is set in its place.
        // Without this, scrolling the calendar here would fire setScrollingTime, which would
        // scroll the time column back, and so on. scrollTo uses the absolute offsets, so both
        // views end at the same position.
        calendarNestedScroll.setOnScrollChangeListener({ _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int -> })
        calendarNestedScroll.scrollTo(scrollX, scrollY)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * Set Horizontal scrolling for calendar
     */
    private fun setHorizontalScrollingCalendar(
            scrollX: Int,
            scrollY: Int
    ) {
        // RecyclerView.scrollBy reports onScrolled straight away, so the grid's listeners are
        // removed first to stop it scrolling the date row back. This removes every scroll listener
        // on the grid, and only this fragment's listener is added again. For example, a 40 px drag
        // of the date row moves the grid by 40 px.
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(scrollX, scrollY)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    /**
     * Set scrolling for date recycler
     */
    private fun setScrollingDate(
            scrollX: Int,
            scrollY: Int
    ) {
        // Same detach, scroll, reattach pattern as above, here moving the date row to follow the
        // grid.
        datesRv.clearOnScrollListeners()
        datesRv.scrollBy(scrollX, scrollY)
        datesRv.addOnScrollListener(onDateScrollListener)
    }

    /**
     * Set scrolling for time list
     */
    private fun setScrollingTime(
            scrollX: Int,
            scrollY: Int
    ) {
        timeNestedScroll.setOnScrollChangeListener({ _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int -> })
        timeNestedScroll.scrollTo(scrollX, scrollY)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    /**
     * Because the partner's listener is detached while it mirrors, this runs once per scroll
     * event, from whichever view the user moved.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    /**
     * Fetch new month dates function
     */
    private fun updateDatesList() {
        // Requests the next page whenever the last date is fully visible, on every scroll event
        // while it stays so. With no dates, itemCount - 1 is -1, which equals
        // RecyclerView.NO_POSITION, so a request is made then too.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    /**
     * Update month text
     */
    private fun updateMonth() {
        // The label changes only when the first fully visible date is in a new month. For example,
        // moving from 31 Dec to 1 Jan sets "Jan" and also sets the year from that same date.
        val datePosition = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val date = bookingDatesAdapter.getDateByPosition(datePosition)
        if (date.monthOfYear().asShortText != monthTv.text.toString()) {
            monthTv.text = date.monthOfYear().asShortText
            yearView.text = date.year.toString()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        // After the dates are replaced, the row returns to its start so the first date is shown.
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        // The grid gets one row per time, for example 12 rows for 12 times, so it is rebuilt
        // whenever the times change.
        initCalendarRecycler(times.size)
    }

    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        // Both the grid and the date row return to their start so each grid column stays under its
        // date.
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    /**
     * Replaces the items but keeps the current scroll offset.
     */
    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        // Appends items, for example for a new page of dates, without moving the view.
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The next button is shown and faded to full opacity, so it appears only once an item has
        // been chosen.
        nextBtn.visible()
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * The getter builds a new lambda on each access, and getStaffAdapter reads it, so the staff
     * adapter calls this version. It runs the base handling first, then clears the grid's
     * selection.
     */
    override val onBookingStaffItemClick: (staffId: Int, position: Int) -> Unit
        get() = { staffId, position ->
            super.onBookingStaffItemClick.invoke(staffId, position)
            bookingCalendarAdapter.unSelectAll()
        }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")

        bookingRecommendedDatesAdapter.selectItem(position)
        // The recommended date's position in the date row is looked up by value. The row scrolls
        // there smoothly, and then the same position is selected.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    /**
     * Times are fetched before the base handling runs, and the recommended dates are filled at the
     * same time.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    /**
     * Same order as for the default calendar, using the suggested calendar's recommended dates.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }
}
