/*
 * Base fragment for an event calendar screen that shows a month calendar above a list of events.
 * onAttach takes a MenuController from the host activity, and onViewCreated builds the presenter,
 * sets up the calendar widget and the list, then asks the presenter to load events for the current
 * time. The presenter answers through the contract callbacks: each one switches the ViewFlipper to
 * its content child, then marks event days on the calendar, fills the adapter or shows an error
 * toast. Changing the month in the widget starts another load. Subclasses supply the layout,
 * fonts, adapter and toolbar title handling.
 */
package com.ralvevex.app13401.fragment.events.calendar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventCalendarItem
import com.ralvevex.app13401.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName

        /**
         * Index of the ViewFlipper child that every load callback, success or error, switches to.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val calendarView by view<EventCalendarView>(R.id.calendar)

    protected val viewFlipper by view<ViewFlipper>(R.id.event_calendar_view_flipper)

    private val eventsRv by view<RecyclerView>(R.id.events_recycler)

    /**
     * Lazy, and context!! throws when detached, so the first read must happen while attached;
     * initCalendarView does the first read, after onAttach.
     */
    internal val calendarCircleIconBg by lazy {
        ContextCompat.getDrawable(this.context!!, R.drawable.background_calendar_circle)
    }

    /**
     * Set in onAttach and presenter in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventCalendarContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract val headerFontPath: String

    abstract val textFontPath: String

    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // menuController must already be set by onAttach, and the presenter must exist before the
        // load call below and before any month-change callback.
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        presenter.loadEventsFullCalendar(Calendar.getInstance().timeInMillis)
    }

    open fun initCalendarView() {
        // The stroke is tinted before the drawable is wrapped in the decorator, so decorated days
        // use the brand colour.
        calendarCircleIconBg?.colorizeBackgroundDrawableStroke(this.menuController.brandColor)

        // post queues this setup on the view's message queue, so it runs after onViewCreated
        // returns, not inline.
        calendarView.post {
            calendarView.setSelectionColor(menuController.brandColor)
            calendarView.setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
            calendarView.setCurrentDate(Calendar.getInstance())
            calendarView.setHeaderTextTypeFace(headerFontPath)
            calendarView.setOnMonthChangedListener { widget, date ->
                val targetCalendar = Calendar.getInstance(Locale.getDefault())
                targetCalendar.set(date.year, date.month, date.day)
                presenter.loadEventsCalendar(targetCalendar.time.time)
            }
            calendarView.addDecorator(calendarCircleIconBg?.let { CircleCalendarDecorator(it) })
        }
    }

    private fun initRecycler() {
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout.
        eventsRv.setHasFixedSize(true)
        eventsRv.layoutManager = LinearLayoutManager(eventsRv.context)
        eventsRv.adapter = recyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not only on creation, so the title comes back after returning from
        // another screen.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Days are only ever marked as selected here and never cleared, so marks from earlier
        // loads stay.
        for(item in eventsCalendar) {
            calendarView.setDateSelected(CalendarDay.from(item.day.toDate()), true)
        }
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list and leaves the adapter holding whatever events it had
        // before.
        eventsRv.visibleIf(!events.isEmpty())
        if (!events.isEmpty()) {
            // Reads recyclerAdapter again, so subclasses must return the same instance that
            // initRecycler attached.
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // context!! throws if this callback arrives after the fragment is detached.
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }
}
