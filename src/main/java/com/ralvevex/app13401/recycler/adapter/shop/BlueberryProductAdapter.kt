/*
 * Shows filterable products using the blueberry row layout. Storing, searching and lookup by
 * position all come from FilterableProductsListAdapter, and each row binds the product at its
 * position in the filtered list.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

internal class BlueberryProductAdapter(
        private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    /**
     * Each holder also receives the menu controller along with its inflated view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder =
            EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) = holder.bind(getItem(position))
}
