/*
 * Keeps the drawer's account-dependent views in step with the stored account. refreshUserProfile
 * restores the account and passes whether one exists to setLogOutVisibility. It then switches the
 * profile view between its no-account and account states. A null profile view is skipped, so in
 * that case only logout visibility is updated.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13401.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(adapter: DrawerAdapter, private val userProfileView: SubstanceDrawerUserProfileView?, logOutView: View, val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        userProfileView?.apply {
            if (account == null) {
                setNoUserAccount()
            } else {
                setUserAccount(account)
            }
        }
    }
}
