/*
 * Base menu template. Subclasses must supply the drawer view holder and may override the open
 * drawer icon properties, which otherwise stay null. The remaining members are final and return
 * fixed values.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate() {

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    open val drawerMyProfileIcon: Int? = null
    open val drawerFeedIcon: Int? = null
    open val drawerShopIcon: Int? = null
    open val drawerAddonIcon: Int? = null
    open val drawerGalleryIcon: Int? = null
    open val drawerMySettingsIcon: Int? = null
    open val drawerAboutIcon: Int? = null
    open val drawerBookingIcon: Int? = null
    /**
     * This property is not open, so it stays null in every subclass.
     */
    val drawerTourIcon: Int? = null
    open val drawerChatIcon: Int? = null
    open val drawerEventIcon: Int? = null
    open val drawerBackToAdminIcon: Int? = null

    /**
     * Final and always returns 0, so subclasses cannot change it.
     */
    fun drawerIconId(): Int {
        return 0
    }

    /**
     * Final and always returns an empty list, so no decorations come from here.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return listOf()
    }

}
