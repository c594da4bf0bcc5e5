/*
 * Shows the components of a single product. It keeps no list of its own and reads the row count
 * and each row straight from product.components, so changes to that list appear after a redraw.
 * Each holder is created with the product and the menu controller as well as its view.
 */
package com.ralvevex.app13401.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SubProductAdapter(
        private val product: ProductModel,
        private val menuController: MenuController): RecyclerView.Adapter<SubProductViewHolder>() {

    /**
     * Marks every component as free or not through setIsFree, passing the current currency id.
     * This changes the product's component objects in place, then redraws all rows so they show
     * the new state.
     */
    fun updateSubProductFreeState(isFree: Boolean) {
        product.components.forEach {
            it.setIsFree(isFree, menuController.currency.id)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SubProductViewHolder =
            SubProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId()),
                product, menuController)

    override fun onBindViewHolder(subProductViewHolder: SubProductViewHolder, i: Int) {
        val subProduct = product.components[i]
        subProductViewHolder.bind(subProduct)
    }

    override fun getItemCount(): Int = product.components.size
}
