/*
 * Cart row whose remove button removes the product and notifies the owner, and whose swipe layout
 * is reset on every bind so a recycled row does not keep an earlier swipe.
 */
package com.ralvevex.app13401.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(
        root: View, menuController: MenuController,
        onUpdateListener: () -> Unit
) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener {
            onRemoveFromCartClicked()
        }
    }

    override fun onViewBind() {
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }
}
