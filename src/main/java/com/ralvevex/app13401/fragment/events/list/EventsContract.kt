/*
 * Pairs the events list screen with its presenter: the presenter loads pages of events, changes
 * attendance and shares events, and answers through the View callbacks. View extends the
 * swipe-refresh listener and each adapter click listener, so one implementing fragment can be
 * passed directly as every one of those listeners.
 */
package com.ralvevex.app13401.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.event.EventsResponseModel
import com.ralvevex.app13401.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun loadEvents()

        abstract fun loadMoreEvents()

        /**
         * Title of the events menu entry taken from stored menu configuration; may be null.
         */
        abstract fun serverTitle(): String?

        abstract fun shouldLoadMore(): Boolean

        /**
         * True subscribes and false unsubscribes; in EventsPresenter a success is reported back
         * through updateEvent with the same id.
         */
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun onPause()

        abstract fun shareEvent(fragment: Fragment, event: Event)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener,
                    BaseEventAdapter.OnEventItemClickListener,
                    BaseEventAdapter.OnEventShareItemClickListener,
                    BaseEventAdapter.OnEventAttendItemClickListener,
                    BaseEventAdapter.OnEventLocationClickListener,
                    OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun updateEvent(eventId: Long)
    }
}
