/*
 * Blueberry variant of the essential-style booking category screen that only supplies its own
 * layout.
 */
package com.ralvevex.app13401.fragment.booking.category

import com.ralvevex.app13401.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {
    companion object {
        fun newInstance() = BlueberryBookingCategoryFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_blueberry
}
