/*
 * Supplies the violet navigation drawer by overriding AbstractMenuTemplate. It builds the drawer
 * row holder and sets a fixed drawable resource for each drawer entry.
 */
package com.ralvevex.app13401.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the brand color of the MenuController reaches the holder, so the row cannot use the
     * controller itself. Each call inflates a new item_violet_drawer view into the parent.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer),
                menuController.brandColor)
    }

    /**
     * The icons are declared nullable, but this style gives an icon for every entry.
     */
    override val drawerFeedIcon: Int? = R.drawable.ic_drawer_feed_violet

    override val drawerShopIcon: Int? = R.drawable.ic_drawer_shop_violet

    override val drawerGalleryIcon: Int? = R.drawable.ic_drawer_gallery_violet

    override val drawerChatIcon: Int? = R.drawable.ic_drawer_chat_violet

    override val drawerMyProfileIcon: Int? = R.drawable.ic_drawer_profile_violet

    override val drawerAboutIcon: Int? = R.drawable.ic_drawer_about_violet

    override val drawerMySettingsIcon: Int? = R.drawable.ic_drawer_settings_violet

    override val drawerBookingIcon: Int? = R.drawable.ic_drawer_booking_violet

    /**
     * The add-on entry uses the pages drawable, so changing one icon affects what add-on rows
     * show.
     */
    override val drawerAddonIcon: Int? = R.drawable.ic_drawer_pages_violet

    override val drawerEventIcon: Int? = R.drawable.ic_drawer_event_violet

    override val drawerBackToAdminIcon: Int? = R.drawable.ic_drawer_back_to_admin_violet
}
