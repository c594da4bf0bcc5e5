/*
 * Blueberry-styled booking services screen: it supplies its own layout, styles the toolbar and
 * status bar after the base setup, and sets the title on the toolbar. Its adapter sends service
 * clicks to the base handler and additional-service toggles to the presenter.
 */
package com.ralvevex.app13401.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment: BaseBookingServicesFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): BlueberryBookingServiceAdapter {
        // The booking callback takes the service id from the presenter rather than from the
        // clicked item, so it books the service last selected through the base click handler, with
        // the chosen additional service ids.
        return BlueberryBookingServiceAdapter(menuController, onBookingServiceItemClick, presenter::additionalServiceItemClick,
                { bookingService ->
                    menuController.navigationController.goBookingCalendar(presenter.getServiceId(), bookingService.title,
                                                                               bookingService.description, presenter.getAdditionalServiceIds())

                })
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_blueberry

    companion object {

        /**
         * Stores both values under the base class's extra keys, which onViewCreated reads back.
         */
        fun newInstance(categoryId: Int, categoryName: String) : BlueberryBookingServicesFragment {
            val fragment = BlueberryBookingServicesFragment()
            Bundle().apply {
                putInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID, categoryId)
                putString(BaseBookingServicesFragment.EXTRA_CATEGORY_NAME, categoryName)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
