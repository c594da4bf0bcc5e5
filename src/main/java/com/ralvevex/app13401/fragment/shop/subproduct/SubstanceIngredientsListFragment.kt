/*
 * A Substance-styled ingredients list. It asks for an options menu in onCreate. Once the base
 * class has built the view, it links the custom SubstanceToolbarLayout with the plain Toolbar and
 * gives the add-to-cart button a background made from the brand gradient. Titles go to the
 * SubstanceToolbarLayout, not the Toolbar.
 */
package com.ralvevex.app13401.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    /**
     * The title goes to the custom toolbar layout. The plain Toolbar is only passed to
     * initSubstanceToolbar.
     */
    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, Android does not send this fragment its options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // This replaces the button's whole background drawable with one built from the gradient,
        // where the other variants colorize by a single brand color.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            // The product travels in the arguments so the fragment can be re-created with it
            // later.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
