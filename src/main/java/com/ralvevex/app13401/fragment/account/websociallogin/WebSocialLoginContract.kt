/*
 * The contract for the social login screen. The view gets the tokens first, then the account or an
 * error id and message. The presenter fetches the account and runs the external login with a
 * provider's access token and the provider's name.
 */
package com.ralvevex.app13401.fragment.account.websociallogin

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.account.acountmodel.Account

/**
 * Social sign-in: the tokens come from the server's web login page or from the server's exchange
 * of a Google id token; the account is then fetched with them.
 */
interface WebSocialLoginContract {

    interface View {
        fun onTokensReceived(accessToken: String, refreshToken: String)

        fun onLoginSuccess(account: Account)

        fun onLoginError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getAccount()

        abstract fun externalLogin(accessToken: String, loginProvider: String)
    }
}
