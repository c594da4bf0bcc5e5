/*
 * Shows cart products in a RecyclerView, leaving row creation to the shop template on the menu
 * controller, which picks the holder and receives the update callback for each row it builds.
 */
package com.ralvevex.app13401.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.holder.shop.cart.BaseCartViewHolder

class CartProductAdapter(
        private val list: List<ProductModel>,
        private val menuController: MenuController,
        private val onUpdateListener: () -> Unit
) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored, so every row comes from the same template factory.
        return menuController.shopTemplate.createCartViewHolder(inflater, parent, menuController, onUpdateListener)
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        // The list is read by index on each bind; nothing here calls notify, so a change made to
        // it elsewhere shows up only when the caller refreshes the adapter.
        val product = list[position]
        holder.bind(product)
    }

    override fun getItemCount() = list.size
}
