/*
 * Cart screen variant with the violet layout. After the base setup it styles the toolbar together
 * with a separate status bar view and puts titles on the plain toolbar. The empty state hides
 * checkout and the total price and reveals an empty container. It also hands the base class a
 * violet bottom spacing resource for the list items.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar

class VioletCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun showEmptyView() {
        checkout.gone()
        requireView().findViewById<LinearLayout>(R.id.emptyContainer).visible()
        // Unlike the substance variant, the total price view is hidden as well, so no stale total
        // remains on an empty cart.
        requireView().findViewById<TextView>(R.id.btnTotalPrice).gone()
    }

    /**
     * This is a dimension resource id, not a pixel value.
     */
    override fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space_violet

}
