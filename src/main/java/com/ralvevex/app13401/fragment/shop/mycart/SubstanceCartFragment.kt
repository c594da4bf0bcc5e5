/*
 * Cart screen variant built on the shared cart fragment. It supplies its own layout and wires the
 * substance toolbar after the base setup. Titles go into that toolbar layout, and the empty state
 * hides checkout and flips a view flipper.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        // The title is set on the SubstanceToolbarLayout, not on the plain Toolbar that
        // onViewCreated also passes to the toolbar helper.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).title = title
    }

    override fun showEmptyView() {
        checkout.gone()
        val cartViewFlipper = requireView().findViewById<ViewFlipper>(R.id.cartViewFlipper)
        // showNext advances exactly one child, so this relies on the empty view being the next
        // child; any further call moves on again.
        cartViewFlipper.showNext()
    }

}
