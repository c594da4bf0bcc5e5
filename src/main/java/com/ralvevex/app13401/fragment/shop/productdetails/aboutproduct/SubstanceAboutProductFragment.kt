/*
 * Supplies the substance layout and cart menu for the base product details screen. It sets the
 * title on the inner toolbar. After the base view setup, it hands the SubstanceToolbarLayout and
 * its toolbar to initSubstanceToolbar along with the host controller.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call runs first, so the title and recycler are prepared before
        // initSubstanceToolbar runs.
        super.onViewCreated(view, savedInstanceState)
        val controller = menuController
        // The layout must contain both substanceToolbar and toolbar ids, or the lookups return
        // null for these non-null types.
        val toolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(controller, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        // This runs from the base onViewCreated, so requireView already returns the inflated
        // layout.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_substance_about_product

    @MenuRes
    override fun getMenuId(): Int = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            val fragment = SubstanceAboutProductFragment()
            // Passes the list as is, and getArgumentsBundle makes the ArrayList copy the bundle
            // needs.
            fragment.arguments = fragment.getArgumentsBundle(aboutProductModels)
            return fragment
        }

    }

}
