package com.ralvevex.app13401.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * Drawer template for the Substance style; each getter returns the Substance icon for one drawer
 * entry.
 */
class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * The row is given the brand color once, when the holder is created.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    override fun getDrawerBackToAdminIcon(): Int? = R.drawable.ic_substance_drawer_back_to_admin

    override fun getDrawerFeedIcon(): Int? = R.drawable.ic_substance_drawer_feed

    override fun getDrawerShopIcon(): Int? = R.drawable.ic_substance_drawer_shop

    override fun getDrawerGalleryIcon(): Int? = R.drawable.ic_substance_drawer_gallery

    override fun getDrawerChatIcon(): Int? = R.drawable.ic_substance_drawer_chat

    override fun getDrawerAboutIcon(): Int? = R.drawable.ic_substance_drawer_about

    override fun getDrawerBookingIcon(): Int? = R.drawable.ic_substance_drawer_booking

    override fun getDrawerAddonIcon(): Int? = R.drawable.ic_substance_drawer_addons

    override fun getDrawerEventIcon(): Int? = R.drawable.ic_drawer_events_substance
}
