/*
 * Shows a month calendar with a sliding panel listing the events for the picked day, plus a text
 * label for that day. The base fragment sets up the calendar and the list. This subclass restyles
 * the bars and sizes the panel. On each day tap it updates the label and asks the presenter for
 * that day's events, and the success callback toggles an empty-state container before handing the
 * list on.
 */
package com.ralvevex.app13401.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13401.util.getSpaceDate
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.Calendar
import java.util.Locale
import org.joda.time.LocalDateTime
import timber.log.Timber

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        /**
         * Zero removes the panel's drop shadow entirely.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment {
            return BlueberryEventCalendarFragment()
        }
    }

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"

    private val statusBar by view<View>(R.id.status_bar)

    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    private val dateView by view<TextView>(R.id.date)
    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override val recyclerAdapter by lazy { EventCalendarRecyclerAdapter(menuController, this) }

    override val layoutRes: Int
        get() = R.layout.fragment_event_calendar_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Styling runs before super.onViewCreated, so the toolbar and status bar are already set
        // when the base setup runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
        initSlidingLayout()

        // The label starts on the current moment, before any day is tapped.
        val time = LocalDateTime.now()
        dateView.text = getSpaceDate(time)
    }

    private fun initSlidingLayout() {
        slidingLayout.setShadowHeight(SLIDING_PANEL_SHADOW_HEIGHT)
        slidingLayout.setPanelHeight(
            slidingLayout.resources
                .getDimension(R.dimen.events_calendar_panel_height)
                .toInt()
        )
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // The post call defers attaching the listener until a later pass of the UI thread, after
        // the view's pending work.
        calendarView.post {
            calendarView.setOnDateChangedListener { _, calendarDay, _ ->
                val instance = Calendar.getInstance(Locale.getDefault())
                // Only year, month and day are overwritten, so hour, minute and second keep the
                // current time. The millis sent to the presenter fall on the tapped day at the
                // present clock time.
                instance.set(calendarDay.year, calendarDay.month, calendarDay.day)
                dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(instance))

                presenter.loadEventsByDate(instance.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        // The given title is ignored, and the toolbar always shows the CALENDAR string.
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // An empty list shows the empty container, and any non-empty list hides it.
        containerEmpty.visibleIf(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }
}
