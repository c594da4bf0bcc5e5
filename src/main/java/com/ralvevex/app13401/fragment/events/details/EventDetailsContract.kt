/*
 * Defines the contract for the event details screen. View receives the loaded event, request
 * errors and subscription changes, and also handles pull-to-refresh and the drawer option.
 * Presenter, built on BasePresenter, declares loading, attending, sharing, the server title and
 * pausing.
 */
package com.ralvevex.app13401.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.event.Event

interface EventDetailsContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onLoadEventSuccess(event: Event)

        /**
         * Both arguments are nullable, so an implementation must cope with either one missing.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun onSubscribeSuccess()

        fun onUnSubscribeSuccess()
    }

    abstract class Presenter: BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)

        abstract fun onEventAttendClicked()

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun serverTitle(): String

        abstract fun onPause()
    }
}
