package com.ralvevex.app13401.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * Violet variant of the menu template: drawer rows and an icon for each drawer entry.
 */
class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * The drawer holder is tinted with the brand colour taken from menuController when it is
     * built.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer),
                menuController.brandColor)
    }

    /**
     * The icon getters are declared nullable, but this style returns an icon for every entry.
     */
    override fun getDrawerFeedIcon(): Int? {
        return R.drawable.ic_drawer_feed_violet
    }

    override fun getDrawerShopIcon(): Int? {
        return R.drawable.ic_drawer_shop_violet
    }

    override fun getDrawerGalleryIcon(): Int? {
        return R.drawable.ic_drawer_gallery_violet
    }

    override fun getDrawerChatIcon(): Int? {
        return R.drawable.ic_drawer_chat_violet
    }

    override fun getDrawerMyProfileIcon(): Int? {
        return R.drawable.ic_drawer_profile_violet
    }

    override fun getDrawerAboutIcon(): Int? {
        return R.drawable.ic_drawer_about_violet
    }

    override fun getDrawerMySettingsIcon(): Int? {
        return R.drawable.ic_drawer_settings_violet
    }

    override fun getDrawerBookingIcon(): Int? {
        return R.drawable.ic_drawer_booking_violet
    }

    /**
     * The addon entry uses the pages icon.
     */
    override fun getDrawerAddonIcon(): Int? {
        return R.drawable.ic_drawer_pages_violet
    }

    override fun getDrawerEventIcon(): Int? {
        return R.drawable.ic_drawer_event_violet
    }

    override fun getDrawerBackToAdminIcon(): Int? {
        return R.drawable.ic_drawer_back_to_admin_violet
    }
}
