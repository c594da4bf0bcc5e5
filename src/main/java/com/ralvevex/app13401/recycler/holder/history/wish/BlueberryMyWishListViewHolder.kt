/*
 * Wish row variant with a swipe layout and a delete control that announces removal over the
 * default EventBus.
 */
package com.ralvevex.app13401.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13401.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.product_delete)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        deleteView.setOnClickListener {
            // Only posts the event with the bound model; removing the row is left to subscribers.
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Runs on every bind so that a recycled row does not keep the swipe state of the item
        // shown before.
        ramblerSwipeLayout.reset()
    }
}
