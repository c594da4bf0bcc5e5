/*
 * Decides whether a feed request is sent at once or the name/phone popup is shown first. With no
 * account, or an account that has both a first name and a phone number, the callback runs right
 * away.
 */
package com.ralvevex.app13401.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13401.activity.menu.MenuController

object UserDataPopupHelper {

    fun showEnterUserDataPopupIfNecessary(feedMessage: String,
                                          menuController: MenuController,
                                          fragmentManager: FragmentManager,
                                          makeRequestCallback: MakeRequestCallback) {
        if (menuController.accountManager.isAccountExist()) {
            // The !! relies on isAccountExist returning true only when restoreAccount returns an
            // account.
            val account = menuController.accountManager.restoreAccount()!!
            // Only the first name and phone are checked here, so a missing last name does not
            // block the request.
            if (account.firstName.isNullOrEmpty() || account.phoneNumber.isNullOrEmpty()) {
                // In this branch the callback is not called, so the feed message is not sent by
                // this method.
                menuController.mainTemplate.createUserNamePhonePopup()
                    .show(fragmentManager, BaseUserDataInputDialog.TAG)
            } else {
                makeRequestCallback.makeRequest(feedMessage)
            }
        } else {
            makeRequestCallback.makeRequest(feedMessage)
        }
    }

}
