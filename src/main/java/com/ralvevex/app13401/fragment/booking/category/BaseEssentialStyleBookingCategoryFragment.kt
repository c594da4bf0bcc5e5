/*
 * Adds the status bar view and the essential-style toolbar setup to the shared booking category
 * screen, and writes titles straight to the plain toolbar.
 */
package com.ralvevex.app13401.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {
    internal val statusBar: View by view(R.id.status_bar_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after the base setup, once the shared views and menuController exist.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
