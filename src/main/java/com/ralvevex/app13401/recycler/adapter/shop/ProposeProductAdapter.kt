/*
 * Lists additional products offered with a product, one row each. The shop template from the menu
 * controller builds every holder, choosing both its layout and its type. addAll replaces the list
 * and redraws all rows, and binding passes only the product at the given position.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13401.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(
        private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = arrayListOf<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        val shopTemplate = menuController.shopTemplate
        val layoutInflater = LayoutInflater.from(parent.context)
        // The template inflates with the given inflater and parent and also hands the menu
        // controller to the holder it creates.
        return shopTemplate.getProposeProductViewHolder(layoutInflater, parent, menuController)
    }

    override fun onBindViewHolder(viewHolder: BaseProposeProductViewHolder, position: Int) =
            viewHolder.bind(products[position])

    override fun getItemCount(): Int = products.size
}
