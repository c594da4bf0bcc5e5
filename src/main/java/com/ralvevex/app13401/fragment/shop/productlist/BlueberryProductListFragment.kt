/*
 * Blueberry-styled product list that inherits the grid, toolbar and menu and only supplies its own
 * layout.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import kotlin.jvm.JvmStatic

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    override val layoutResId get() = R.layout.fragment_product_list_blueberry

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) =
                BlueberryProductListFragment().apply {
                    arguments = getCategoryArgumentsBundle(category)
                }
    }

}
