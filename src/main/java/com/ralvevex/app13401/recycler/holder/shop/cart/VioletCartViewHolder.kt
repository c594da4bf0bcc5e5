/*
 * Binds one cart entry in the violet style: a delete icon, a nested list of the picked dimension's
 * options and a count of the picked components. The nested list gets its layout manager and its
 * adapter once in init. Each onViewBind then only refills that adapter's data and refreshes the
 * count text.
 */
package com.ralvevex.app13401.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13401.util.extension.android.visibleIf

class VioletCartViewHolder(root: View,
                           menuController: MenuController,
                           onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)

    /**
     * The adapter gets two violet row layouts, a text option row and a color option row, passed in
     * that order.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet,
            R.layout.item_color_option_violet)

    override fun onViewBind() {
        // setOnClickListener replaces any earlier listener, so a recycled holder that is bound
        // again still has only one delete listener.
        deleteOptionIv.setOnClickListener {
            onRemoveFromCartClicked()
        }

        // addAll replaces the options; with no picked dimension the list is emptied.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())

        // The count label is hidden when no component is picked. Otherwise getQuantityString takes
        // the size twice: the first picks the plural form and the second fills the number. For
        // example, 3 components give quantity 3 and format argument 3.
        val hasComponents = product.pickedComponents.isNotEmpty()
        itemsCountTv.visibleIf(hasComponents)
        if (hasComponents) {
            val size = product.pickedComponents.size
            itemsCountTv.text = root.context.resources.
                    getQuantityString(R.plurals.QUANTITY_ITEM, size, size)
        }
    }

    init {
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter

    }
}
