/*
 * Sends a password-reset request for an email through the account repository and forwards the
 * outcome to the view. The repository and app id are taken from the menu controller once, at
 * construction.
 */
package com.ralvevex.app13401.fragment.account.forgotpassword

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository

    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        // Runs in the presenter's inherited coroutineContext; a failure passes its error id and
        // message to the view unchanged.
        myAccountRepository.forgotPassword(
            appId,
            email,
            coroutineContext,
            onSuccess = { view.onForgotRequestSuccess() },
            onFailed = { errorId, errorMsg -> view.onForgotRequestError(errorId, errorMsg) })
    }
}
