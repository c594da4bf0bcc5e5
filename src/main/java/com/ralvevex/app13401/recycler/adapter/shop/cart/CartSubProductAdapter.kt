/*
 * Lists a cart product's components, inflating each row from the layout id supplied by the shop
 * template.
 */
package com.ralvevex.app13401.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>,
                            private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder)
            : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder
            = IngredientCartViewHolder(parent.inflate(
                menuController.shopTemplate.getIngredientCartItemLayoutId()), menuController, cartSubProductRemovedBuilder)

    /**
     * Components are read by index and nothing here calls notify, so a change made to the list
     * elsewhere appears only when the caller refreshes the adapter.
     */
    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) = holder.bind(components[position])

    override fun getItemCount() = components.size
}
