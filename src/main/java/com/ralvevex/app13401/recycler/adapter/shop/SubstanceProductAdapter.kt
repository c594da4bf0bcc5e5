/*
 * Shows filterable products using the substance row layout. The list, the search and getItem come
 * from FilterableProductsListAdapter, and each holder also gets the menu controller.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) :
        FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder =
            SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // The position indexes the filtered list, so while a query is active, row 0 is the first
        // match rather than the first product.
        val item = getItem(position)
        holder.bind(item)
    }
}
