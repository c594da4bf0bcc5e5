/*
 * Substance variant of the booking category screen. It uses its own layout and a
 * SubstanceToolbarLayout, and the titles go to the SubstanceToolbarLayout instead of the plain
 * toolbar.
 */
package com.ralvevex.app13401.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutRes() = R.layout.fragment_booking_category_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Called after the base setup and given both the substance layout and the plain toolbar
        // from this layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Replaces the base toolbar choice, so titles from onResume go to the substance layout.
        substanceToolbar.title = title
    }

    companion object {
        fun newInstance() = SubstanceBookingCategoryFragment()
    }
}
