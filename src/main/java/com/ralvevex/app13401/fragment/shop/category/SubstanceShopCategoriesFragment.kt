/*
 * Shows a shop category list in the substance style. The base fragment provides the argument
 * handling and the layout and menu hooks, and this subclass supplies its own layout and cart menu.
 * It also turns on the options menu and, once the view exists, sets up the substance toolbar with
 * the category title.
 */
package com.ralvevex.app13401.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null) = SubstanceShopCategoriesFragment().apply {
            arguments = getArgumentsBundle(parentCategory)
        }
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment does not take part in the host's options menu, so the
        // cart menu would not show.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setToolbarTitle uses requireView, so it can only run here, after the view has been
        // created.
        setToolbarTitle(toolbarTitle())

        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    /**
     * The toolbar layout is looked up again on each call, and requireView throws if the fragment
     * has no view yet.
     */
    internal fun setToolbarTitle(title: String) {
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        substanceToolbarLayout.setTitle(title)
    }
}
