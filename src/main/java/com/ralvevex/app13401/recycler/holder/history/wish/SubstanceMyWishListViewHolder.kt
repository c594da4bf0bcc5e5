/*
 * Wish row variant with a three-dot button that opens a popup menu whose only handled item posts a
 * wish-delete event.
 */
package com.ralvevex.app13401.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.util.showPopup
import com.ralvevex.app13401.util.extension.android.visible

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener {
            // The popup is built on each tap, anchored to the tapped button, with the item list
            // from menuItemsVisibility.
            showPopup(
                    R.menu.menu_item_my_wish_substance,
                    it,
                    PopupMenu.OnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.menu_item_delete -> {
                                EventBus.getDefault().post(WishDeleteEvent(wishModel))
                            }
                        }
                        // Returns false for every item, which tells PopupMenu the click was not
                        // consumed, even after the delete event is posted.
                        false
                    },
                    menuItemsVisibility()
            )
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Shown on each bind; this class itself does not hide it.
        threeDotsMenuView.visible()
    }

    /**
     * Lists only the delete item, paired with true and no action.
     */
    private fun menuItemsVisibility() : List<Triple<Int, Boolean, (() -> Unit)?>> {
        return listOf(
                Triple(R.id.menu_item_delete, true, null)
        )
    }
}
