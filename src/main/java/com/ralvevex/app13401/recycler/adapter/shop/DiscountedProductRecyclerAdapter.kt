/*
 * Lists discounted products and binds each row with its product model and the menu controller's
 * currency. Despite its name, addAll replaces the list rather than appending: it clears the list
 * first and then redraws every row. The row layout comes from the shop template held by the menu
 * controller.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13401.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(
        private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = arrayListOf<DiscountedProductModel>()

    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder =
            ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId()))

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        val discountedProductModel = productList[position]
        // The currency is read from the controller on each bind rather than stored in the adapter,
        // so every rebind uses the controller's current value.
        itemDiscountedProductViewHolder.bind(discountedProductModel, menuController.currency)
    }

    override fun getItemCount(): Int = productList.size
}
