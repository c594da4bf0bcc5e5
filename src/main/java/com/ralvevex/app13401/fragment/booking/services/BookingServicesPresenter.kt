/*
 * Keeps the booking selection for one category: the chosen main service id and a list of chosen
 * additional service ids. Both live only in this presenter and change only through calls from the
 * view. Loading the category's services is handed to the booking repository, which answers through
 * the view's success and error callbacks.
 */
package com.ralvevex.app13401.fragment.booking.services

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.network.repository.BookingRepository
import com.ralvevex.app13401.model.settings.NavigationItem

import timber.log.Timber

class BookingServicesPresenter(
    val view: BookingServicesContract.View,
    menuController: MenuController,
    val categoryId: Int
) : BookingServicesContract.Presenter() {

    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository

    /**
     * Stays at NO_SERVICE_ID (-1) until setServiceId is called.
     */
    private var serviceId = NO_SERVICE_ID
    private var additionalServiceIds = mutableListOf<Int>()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        bookingRepository.getBookingServices(
            categoryId,
            coroutineContext,
            view::onRequestBookingServicesSuccess,
            view::onRequestBookingServicesError
        )
    }

    override fun serverTitle() = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun setServiceId(serviceId: Int) {
        this.serviceId = serviceId
    }

    override fun getServiceId() = serviceId

    /**
     * Returns the live list itself, so callers also see later toggles and clearAdditionalServices.
     */
    override fun getAdditionalServiceIds() = additionalServiceIds

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            // There is no duplicate check: adding the same id twice stores it twice, and a later
            // removal drops only one copy.
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {
        private val TAG = BookingServicesPresenter::class.java.simpleName
        const val NO_SERVICE_ID = -1
    }

}
