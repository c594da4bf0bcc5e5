/*
 * Shows the logout view only while the menu controller's account manager reports an existing
 * account, checked each time the profile is refreshed.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter, logOutView: View, val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.isAccountExist())
    }
}
