/*
 * Violet variant of the essential-style booking category screen, with its own layout and a violet
 * toolbar and status bar setup.
 */
package com.ralvevex.app13401.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {
    companion object {
        fun newInstance() = VioletBookingCategoryFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after the parent's essential-style setup on the same toolbar and status bar, so its
        // settings are applied last.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
