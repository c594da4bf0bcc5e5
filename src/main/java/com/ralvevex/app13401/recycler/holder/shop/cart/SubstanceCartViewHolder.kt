/*
 * Cart row that adds a list of the picked dimension's options and a popup menu for deleting the
 * product. Tapping the delete icon opens the popup, and its delete item removes the product
 * through the base class.
 */
package com.ralvevex.app13401.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class SubstanceCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn by view<ImageView>(R.id.delete_option_iv)
    private val optionsRv by view<RecyclerView>(R.id.options_recycler_view)
    private val divider by view<View>(R.id.divider)
    /**
     * The popup is created during construction and anchored to the delete icon, so that view must
     * be in the row's layout.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    /**
     * Takes the layout for text options and the layout for colour options, to match the two option
     * view holders.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(
            R.layout.item_text_option_substance,
            R.layout.item_color_option_substance
    )
    /**
     * Returns true for every item, marking the click as handled, but only the delete item does
     * anything.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.delete_product_item -> {
                onRemoveFromCartClicked()
            }
        }
        true
    }

    /**
     * The menu is inflated and the adapter attached once per holder, and every later bind reuses
     * them.
     */
    init {
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The listener is set again on each bind but always opens the same popup instance.
        deleteOptionBtn.setOnClickListener {
            popupMenu.show()
        }
        // addAll on the single adapter kept across binds replaces the options; with no picked
        // dimension the list is emptied, so a recycled row shows none from an earlier product.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // The divider is shown only when the product has picked components.
        divider.visibleIf(product.pickedComponents.isNotEmpty())
    }
}
