/*
 * Shows the violet-styled list of booking services for a category, reusing the base fragment's
 * flow with its own layout, toolbar and adapter. The adapter gets onBookingServiceItemClick, so a
 * tap first runs the base handling. A service with additional services then opens a separate
 * additions screen, not a panel.
 */
package com.ralvevex.app13401.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_service_violet
    }

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): VioletBookingServiceAdapter = VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    // After the default selection handling, services with additions open the additions screen
    override val onBookingServiceItemClick: (service: BookingService, position: Int) -> Unit = { bookingService: BookingService, position: Int ->
        super.onBookingServiceItemClick.invoke(bookingService, position)
        if (bookingService.additionalServices.isNotEmpty()) {
            // A service whose additionalServices list is empty stops after the base handling.
            // Otherwise the whole service is passed on to the additions screen.
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    companion object {
        /**
         * The category id and name travel as fragment arguments, so Android restores them when it
         * recreates the fragment.
         */
        fun newInstance(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
            val violetBookingServicesFragment = VioletBookingServicesFragment()
            val arguments = Bundle()
            arguments.putInt("EXTRA_CATEGORY_ID", categoryId)
            arguments.putString("EXTRA_CATEGORY_NAME", categoryName)
            violetBookingServicesFragment.arguments = arguments
            return violetBookingServicesFragment
        }
    }
}
