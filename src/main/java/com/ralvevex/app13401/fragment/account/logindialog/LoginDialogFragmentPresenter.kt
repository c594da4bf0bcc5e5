/*
 * Turns login-dialog requests into account-repository calls, each run on the presenter's
 * coroutineContext and answered through callbacks on the view. Login and registration share one
 * chain. It stores the returned access and refresh tokens, fetches the account, saves that account
 * back through the repository, then marks the user logged in and calls view.onLoginSuccess. A
 * failure at any step of that chain reaches the same view.onLoginError.
 */
package com.ralvevex.app13401.fragment.account.logindialog

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.model.account.acountmodel.Account

import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View,
                                   baseContract: BaseContract) : LoginDialogContact.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        loadLoginTypes()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId,
                coroutineContext, {
            // Tokens are stored before saveAccount runs, so they are in place before the account
            // fetch starts.
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess,
                view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    /**
     * The explicit JvmName fixes the JVM-visible name of this internal method to
     * requestLoginTypes$app_release.
     */
    @JvmName("requestLoginTypes\$app_release")
    internal fun loadLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess,
                view::onGetLoginTypesError)
    }

    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext, {
            requestSaveAccountSettingsToServer(it)
        }, view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext, ::onAccountSaved, view::onLoginError)
    }

    /**
     * This is the end of the login chain. The session is opened with the account the save step
     * returned.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
