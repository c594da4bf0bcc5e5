/*
 * Defines both sides of the booking services screen. The presenter loads services and holds the
 * selected service id and the chosen additional service ids. The view receives load results and
 * refresh gestures.
 */
package com.ralvevex.app13401.fragment.booking.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    abstract class Presenter
        : BasePresenter() {

        abstract fun serverTitle(): String?

        abstract fun getServiceId(): Int
        abstract fun setServiceId(serviceId: Int)

        abstract fun requestBookingServices()

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        // Read by the Blueberry fragment when it opens the booking calendar.
        abstract fun getAdditionalServiceIds(): List<Int>
        abstract fun clearAdditionalServices()
    }

    interface View
        : OnDrawerOptionEnabled,
          SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?)
    }
}
