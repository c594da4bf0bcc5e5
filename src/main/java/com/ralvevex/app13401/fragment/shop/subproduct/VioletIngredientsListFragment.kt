/*
 * A Violet-styled ingredients list that sets up its toolbar and status bar the way the Blueberry
 * variant does and reuses the Blueberry cart menu. It overrides two base hooks. The free-item
 * counter text is built from an HTML string resource, and the ingredient list gets no item
 * decoration. Styling runs in onViewCreated after the base class has built the view.
 */
package com.ralvevex.app13401.fragment.shop.subproduct

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar by view<View>(R.id.status_bar_view)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // getString first formats the count into the resource. Html.fromHtml then turns the
        // resource's markup into styled spans, so the returned CharSequence keeps formatting that
        // a plain String would lose.
        val string = getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count)
        val spanned: Spanned = Html.fromHtml(string)
        return spanned
    }

    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        // The hook's return type is nullable, and null is returned here, so this variant supplies
        // no decoration for the ingredient rows.
        return null
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    /**
     * The layout is Violet's own, but the cart menu resource is shared with the Blueberry variant.
     */
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            val fragment = VioletIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
