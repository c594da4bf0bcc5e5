/*
 * Connects the fragment to the account repository. Each result comes back as a view callback, and
 * tokens from an external login return to the view through onTokensReceived.
 */
package com.ralvevex.app13401.fragment.account.websociallogin

import com.ralvevex.app13401.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View,
                              private val baseContract: BaseContract): WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(coroutineContext, view::onLoginSuccess, view::onLoginError)
    }

    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(accessToken, loginProvider, coroutineContext, {
            view.onTokensReceived(it.accessToken, it.refreshToken)
        }, view::onLoginError)
    }
}
