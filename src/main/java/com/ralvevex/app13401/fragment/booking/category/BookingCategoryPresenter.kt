/*
 * Fetches booking categories from the menu controller's repository, reports them to the view
 * callbacks, and looks up the title of the booking menu item.
 */
package com.ralvevex.app13401.fragment.booking.category

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(
    private val view: BookingCategoryContract.View,
    menuController: MenuController
) : BookingCategoryContract.Presenter() {

    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // The view's callbacks are passed as method references, so the repository calls them
        // directly with nothing in between.
        bookingRepository.getBookingCategories(coroutineContext, view::onRequestBookingCategoriesSuccess, view::onRequestBookingCategoriesError)
    }

    override fun serverTitle() = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
