/*
 * Shows a shop category list in the violet style. newInstance builds it with an optional parent
 * category in its arguments. After the view is created it styles the toolbar and status bar
 * through the menu controller, and on each resume it sets the toolbar title from toolbarTitle.
 */
package com.ralvevex.app13401.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null) =
            VioletShopCategoriesFragment().apply {
                // Calling newInstance() with no argument passes null to getArgumentsBundle.
                arguments = getArgumentsBundle(parentCategory)
            }
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_violet

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is set on every resume, not just once in onViewCreated, so it is applied again
        // each time the fragment returns to the foreground.
        toolbar.title = toolbarTitle()
    }
}
