/*
 * Presenter for one event's details screen: it fetches the event through the menu controller's
 * event repository, keeps the last loaded copy, and flips the attend state on the server and
 * locally. Every repository call is given the presenter's coroutineContext and answers the view
 * through a success lambda or view::onRequestError. loadEventDetails must have succeeded before
 * attend taps do anything, since the toggle reads the cached event.
 */
package com.ralvevex.app13401.fragment.events.details

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.tool.ShareMessageBuilder
import com.ralvevex.app13401.util.ShareHelper

import timber.log.Timber

/**
 * Loads one event and toggles the user's attendance of it: attending unsubscribes, else it
 * subscribes.
 */
class EventDetailsPresenter(private val view: EventDetailsContract.View,
                            private val menuController: MenuController) : EventDetailsContract.Presenter() {

    private val eventRepository = menuController.eventRepository
    /**
     * Null until the first load succeeds; after that it is replaced by a copy whenever attendance
     * changes, so the next tap sees the new state.
     */
    private var event: Event? = null
    private var shareHelper: ShareHelper? = null

    /**
     * Gives an empty string, not null, when the menu config has no events item.
     */
    override fun serverTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS) ?: ""

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails, eventId = $eventId")
        eventRepository.getEventDetails(eventId, coroutineContext, {
            event = it
            view.onLoadEventSuccess(it)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked() {
        // Taps that come before the event has loaded are ignored.
        val current = event ?: return
        if (current.isSubscribed) {
            eventRepository.unSubscribeEvent(current.id, coroutineContext, {
                event = current.copy(canSubscribe = true, isSubscribed = false)
                view.onUnSubscribeSuccess()
            }, view::onRequestError)
        } else {
            eventRepository.subscribeEvent(current.id, coroutineContext, {
                event = current.copy(canSubscribe = false, isSubscribed = true)
                view.onSubscribeSuccess()
            }, view::onRequestError)
        }
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        val message = ShareMessageBuilder.createShareEventMessage(fragment.requireContext(),
                menuController.appConfigStorage.appSettings.shareConfig, event)
        // Kept so that onPause can cancel the share task started here.
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }
}
