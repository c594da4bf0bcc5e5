/*
 * Shows a fixed list of drawer items whose holders are created by the menu template held in
 * menuController. Callers can change one item's counter in place.
 */
package com.ralvevex.app13401.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.DrawerItem
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(
        private val drawerItems: List<DrawerItem>,
        private val menuController: MenuController
) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws NoSuchElementException when no item has this type. Only the first match is
        // changed, and only its row is redrawn.
        drawerItems.first { it.type == itemType }.run {
            val index = drawerItems.indexOf(this)
            this.counter = counter
            notifyItemChanged(index)
        }
    }
}
