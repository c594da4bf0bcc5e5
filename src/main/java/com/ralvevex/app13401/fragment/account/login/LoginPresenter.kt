/*
 * Logs a user in through a chain of repository calls: login, then token storage, then an account
 * fetch, then the session start, device registration and the success callback to the view. A
 * failure in the login or in the account fetch reaches the view as a login error, while device
 * registration failures are ignored. Login types are fetched separately and reported through their
 * own callbacks. All dependencies come from the base contract at construction.
 */
package com.ralvevex.app13401.fragment.account.login

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13401.util.getDeviceId
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View,
                     private val context: Context,
                     baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository

    private val appId = baseContract.appId

    private val accountManager: AccountManager = baseContract.accountManager

    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository

    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(
            appId,
            email,
            password,
            coroutineContext,
            onSuccess = { loginResponse ->
                accountManager.storeToken(loginResponse.accessToken, loginResponse.refreshToken)
                saveAccount()
            },
            onFailed = { errorId, errorMsg -> view.onLoginError(errorId, errorMsg) })
    }

    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        // onLoginSuccess is called right after registration starts, not from its callbacks, so the
        // view is told of success whatever registration returns.
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing or null token becomes an empty string, and registration is still sent.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val model = RegisterGcmDeviceModel(token, deviceId)
        appConfigRepository.registerFcmDevice(
            model,
            coroutineContext,
            onSuccess = {},
            onFailed = { _, _ -> //do nothing
            })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(
            coroutineContext,
            onSuccess = { account -> onAccountSaved(account) },
            onFailed = { errorId, errorMsg -> view.onLoginError(errorId, errorMsg) })
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(
            coroutineContext,
            onSuccess = { loginTypes -> view.onGetLoginTypesSuccess(loginTypes) },
            onFailed = { errorId, errorMsg -> view.onGetLoginTypesError(errorId, errorMsg) })
    }
}
