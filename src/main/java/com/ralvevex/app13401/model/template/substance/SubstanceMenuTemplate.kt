/*
 * Supplies the Substance drawer to the AbstractMenuTemplate contract: a factory for drawer row
 * holders and one icon resource for each drawer entry. It holds only constant resource ids, which
 * are set when the object is constructed.
 */
package com.ralvevex.app13401.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        // The holder gets only menuController.brandColor, read once when the holder is created,
        // rather than the controller itself.
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    /**
     * Every icon here is set to a drawable, even though the declared type Int? would allow null.
     */
    override val drawerBackToAdminIcon: Int? = R.drawable.ic_substance_drawer_back_to_admin

    override val drawerFeedIcon: Int? = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon: Int? = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon: Int? = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon: Int? = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon: Int? = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon: Int? = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon: Int? = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon: Int? = R.drawable.ic_drawer_events_substance
}
