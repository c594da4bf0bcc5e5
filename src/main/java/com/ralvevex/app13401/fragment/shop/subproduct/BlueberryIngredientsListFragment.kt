/*
 * A Blueberry-styled screen built on the shared ingredients list. It supplies its own layout and
 * cart menu and sends titles to a plain Toolbar. Once the base class has built the view, it styles
 * the toolbar, status bar and add-to-cart button from the menu controller's brand color.
 */
package com.ralvevex.app13401.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    /**
     * These views are first touched in onViewCreated after super has run, so the layout from
     * getLayoutId must contain both ids.
     */
    private val statusBar by view<View>(R.id.status_bar_view)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    companion object {

        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            // Putting the product in the arguments bundle, not a constructor, lets Android
            // re-create the fragment with its product through the no-argument constructor.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
