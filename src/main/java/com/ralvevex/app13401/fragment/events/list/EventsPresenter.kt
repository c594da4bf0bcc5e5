/*
 * Drives the events list with cursor paging. The first load asks the repository with no cursor,
 * and each later load passes the id of the last event received. shouldLoadMore gates further
 * requests using the isLoading and isLast flags, which every response or error updates. Attendance
 * toggles ask the view to refresh that single event on success, and the ShareHelper a share
 * creates is kept so onPause can cancel its task.
 */
package com.ralvevex.app13401.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventsResponseModel
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.tool.ShareMessageBuilder
import com.ralvevex.app13401.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController)
    : EventsContract.Presenter() {

    private var isLast = false
    private var isLoading = false
    /**
     * Paging cursor: id of the last event in the most recent non-empty response; an empty response
     * leaves it unchanged.
     */
    private var lastEventId: Long? = null

    private var shareHelper: ShareHelper? = null

    private val eventRepository = menuController.eventRepository

    override fun serverTitle(): String? {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        eventRepository.getEvents(null, coroutineContext,
                {
                    findLastItemId(it)
                    view.onGetEventsSuccess(it)
                },
                { errorId, errorMsg ->
                    isLoading = false
                    // Errors clear isLoading but leave isLast and lastEventId as they were, so a
                    // later loadMoreEvents asks for the same page again.
                    view.onRequestError(errorId, errorMsg)
                })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        eventRepository.getEvents(lastEventId, coroutineContext,
                {
                    findLastItemId(it)
                    view.onLoadMoreEventsSuccess(it)
                },
                { errorId, errorMsg ->
                    isLoading = false
                    view.onRequestError(errorId, errorMsg)
                })
    }

    /**
     * Shared success path for both loads, run before the view callback so isLoading is already
     * false there. Example: data ids [5, 9, 12] with isLast false set lastEventId to 12, so the
     * next loadMoreEvents calls getEvents(12, ...).
     */
    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        isLast = response.isLast
        // Remember the id of the last loaded event, if any were returned
        response.data.let {
            if (it.isNotEmpty())
                lastEventId = it[it.size - 1].id
        }
    }

    /**
     * False while a load is in flight or once the server has marked the last page.
     */
    override fun shouldLoadMore(): Boolean = !isLast && !isLoading

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe)
            subscribeEvent(eventId)
        else
            unSubscribeEvent(eventId)
    }

    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId, coroutineContext,
                {
                    view.updateEvent(eventId)
                },
                view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext,
                {
                    view.updateEvent(eventId)
                },
                view::onRequestError)
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // Throws if the fragment has no context, because the context is forced non-null.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event);
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    override fun onPause() {
        // Does nothing if shareEvent was never called.
        shareHelper?.attemptCancelTask()
    }
}
