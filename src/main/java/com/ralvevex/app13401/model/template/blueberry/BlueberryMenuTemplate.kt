/*
 * Supplies the Blueberry navigation drawer row: it inflates the drawer item layout and wraps it in
 * a view holder.
 */
package com.ralvevex.app13401.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the brand colour is read from menuController and given to the holder; the controller
     * itself is not passed on.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        val view = parent.inflate(R.layout.item_blueberry_drawer)
        return BlueberryDrawerViewHolder(view, menuController.brandColor)
    }
}
