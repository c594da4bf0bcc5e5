/*
 * Shows products as rows inflated from the violet product layout, handing each row holder the menu
 * controller when it is created. The product shown at a position comes from the filterable base
 * adapter's getItem.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController) :
        FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)
    }

    /**
     * The holder is rebound on each call, so a recycled holder replaces whatever product it showed
     * before.
     */
    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) =
            holder.bind(getItem(position))
}
