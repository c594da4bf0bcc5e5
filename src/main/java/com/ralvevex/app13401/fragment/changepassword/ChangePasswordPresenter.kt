/*
 * Forwards a change-password request to the menu controller's account repository and relays
 * success or failure to the view.
 */
package com.ralvevex.app13401.fragment.changepassword

import com.ralvevex.app13401.activity.menu.MenuController

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController): ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The repository call runs on the presenter's coroutineContext, and a failure passes the
        // error id and message to the view unchanged.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
            onSuccess = {
                view.onPasswordChanged()
            }, onFailed = { errorId, errorMsg ->
                view.onRequestError(errorId, errorMsg)
            })
    }
}
