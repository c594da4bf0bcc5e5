/*
 * Blueberry cart screen: supplies its own layout, styles the toolbar and status bar after the base
 * setup, sets the title on that toolbar and, for an empty cart, hides checkout and shows the empty
 * container.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        // Called from onResume, after the view exists, so requireView does not throw here.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        checkout.gone()

        val layout = requireView().findViewById<ConstraintLayout>(R.id.emptyContainer)
        layout.visible()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cart_blueberry
}
