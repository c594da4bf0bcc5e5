/*
 * Shows an event calendar in the substance style. It sets up its own toolbar, asks the presenter
 * for a day's events whenever the user picks a date, and shows or hides an empty-state image based
 * on each loaded list. Most of the flow lives in BaseEventCalendarFragment, and this class only
 * overrides its hooks.
 */
package com.ralvevex.app13401.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {

        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance(): SubstanceEventCalendarFragment = SubstanceEventCalendarFragment()
    }

    override val headerFontPath = "fonts/avenir_black.ttf"
    override val textFontPath = "fonts/avenir_roman.ttf"

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    override val layoutRes: Int = R.layout.fragment_event_calendar_substance
    /**
     * Built on first access rather than when the fragment is constructed.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super so the substance toolbar is configured before the base class's own
        // view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // The date listener is attached through post, on a later main-thread pass after the base
        // setup has finished.
        calendarView.post {
            calendarView.setOnDateChangedListener({ _, selectedDate, _ ->
                val calendar = Calendar.getInstance(Locale.getDefault()).apply {
                    selectedDate.let {
                        this.set(it.year, it.month, it.day)
                    }
                }
                presenter.loadEventsByDate(calendar.timeInMillis)
            })
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The image's visibility is tied to whether the loaded list is empty.
        emptyView.visibleIf(events.isEmpty())
    }
}
