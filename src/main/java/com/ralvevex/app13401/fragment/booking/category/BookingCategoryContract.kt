/*
 * Defines the two sides of the booking category screen. The view receives the category list or an
 * error. The presenter loads categories and supplies the stored screen title.
 */
package com.ralvevex.app13401.fragment.booking.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.booking.BookingCategory

interface BookingCategoryContract {
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }
}
