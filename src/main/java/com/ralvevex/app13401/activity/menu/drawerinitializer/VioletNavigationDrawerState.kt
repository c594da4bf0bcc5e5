/*
 * Drawer state for the violet template. refreshUserProfile shows the logout view only while the
 * account manager can restore an account, and hides it otherwise.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(
    adapter: DrawerAdapter?,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
