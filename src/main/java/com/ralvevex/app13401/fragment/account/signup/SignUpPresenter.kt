/*
 * Runs sign-up as a chain of callbacks. registerUser sends the credentials and stores the returned
 * tokens, then saveAccount fetches the account. On success, onRegisterSuccess logs the user in,
 * tells the view, and registers the device's push token. A failure in register or getAccount goes
 * to view.onRegisterError and stops the chain.
 */
package com.ralvevex.app13401.fragment.account.signup

import android.content.Context

import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13401.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View, val context: Context, menuController: MenuController) : SignUpContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId
    private val accountManager = menuController.accountManager
    private val appConfigRepository = menuController.appConfigRepository
    private val sharedPreferences = menuController.sharedPreferences

    /**
     * Reached only after getAccount succeeds. The session is set up before the view is told, and
     * push registration comes last.
     */
    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, {
            // The tokens are stored before the account fetch in saveAccount starts, so they are in
            // place first; a register failure skips both.
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(
                coroutineContext,
                ::onRegisterSuccess,
                view::onRegisterError)
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing key gives an empty token, and orEmpty also turns a null result into one.
        val fireBaseToken = sharedPreferences.getString("fire_base_token", "").orEmpty()
        val model = RegisterGcmDeviceModel(fireBaseToken, deviceId)
        // Both callbacks do nothing, so the result of device registration never reaches the view
        // or changes sign-up.
        appConfigRepository.registerFcmDevice(model, coroutineContext, { }, { _, _ -> })
    }
}
