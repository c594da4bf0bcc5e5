/*
 * Pairs the calendar presenter with its view. Each of the presenter's load calls takes a moment in
 * epoch millis, and results come back through the view's success callbacks or its error callback.
 */
package com.ralvevex.app13401.fragment.events.calendar

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventCalendarItem
import com.ralvevex.app13401.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }

    interface View : OnDrawerOptionEnabled, EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener {
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        fun onLoadEventsSuccess(events: List<Event>)
        /**
         * Both arguments are nullable, so an error may carry an id, a message, either or neither.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }
}
