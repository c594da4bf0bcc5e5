/*
 * Each log-in or log-out first changes the stored account through AccountManager and then posts an
 * event on the default EventBus, so subscribers only hear of it after the change.
 */
package com.ralvevex.app13401.activity.menu

import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13401.model.eventbus.profile.UserLoggedOutEvent

import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {
    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }
}
