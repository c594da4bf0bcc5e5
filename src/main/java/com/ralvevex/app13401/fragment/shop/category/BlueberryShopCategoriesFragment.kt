/*
 * Blueberry-styled category screen. It supplies its own layout and cart menu, applies the
 * essential-style toolbar and status bar after the base setup, and sets the toolbar title on each
 * resume from the base fallback chain.
 */
package com.ralvevex.app13401.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * @see com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
 */
class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so parentCategory and title are filled before the toolbar is
        // styled and titled.
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val statusBar: View = view.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Setting the title on resume reapplies it whenever the screen returns. view!! requires
        // the view to still exist.
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        toolbar.title = toolbarTitle()
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
}
