/*
 * Loads calendar markers and per-day events from the menu controller's event repository and pushes
 * them to the view, passing failures to the view's error callback.
 */
package com.ralvevex.app13401.fragment.events.calendar

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.util.extension.zip

class EventCalendarPresenter(
    private val view: EventCalendarContract.View,
    menuController: MenuController
) : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Both requests are zipped so one callback gets both results. Calendar markers reach the
        // view before that day's events, and a failure takes the error path.
        zip(coroutineContext, eventRepository.getEventsCalendar(timeInMillis), eventRepository.getEventByDate(timeInMillis), { response ->

            val displayedEventsCalendar = response.first.filter { it.isEventsExists }
            view.onLoadEventsCalendarSuccess(displayedEventsCalendar)

            view.onLoadEventsSuccess(response.second)
        }, view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(timeInMillis, coroutineContext, { newEventsCalendar ->
            val displayedEventsCalendar = newEventsCalendar.filter { it.isEventsExists }
            view.onLoadEventsCalendarSuccess(displayedEventsCalendar)
        }, view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(timeInMillis, coroutineContext, view::onLoadEventsSuccess, view::onLoadEventsError)
    }
}
