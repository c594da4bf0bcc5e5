/*
 * Drives the menu screen. It copies its repository and manager references from the view at
 * construction, works out the UI language once, and reads and writes account settings and the cart
 * through repositories. Each repository is built on first use and passed to addCloseable.
 * Unregistering the device token ends in a logout whatever the server answers.
 */
package com.ralvevex.app13401.activity.menu

import android.content.Context

import com.ralvevex.app13401.AppIdStorage
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13401.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13401.model.account.AccountSettings
import com.ralvevex.app13401.model.push.UnregisterDeviceModel
import com.ralvevex.app13401.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13401.model.tool.ProductCartManager
import com.ralvevex.app13401.util.getDeviceId

import java.util.Locale

class MenuPresenter constructor(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository

    private val accountManager: AccountManager
    private val myCartManager: ProductCartManager

    private val appIdStorage: AppIdStorage
    private val appConfigStorage: AppConfigStorage

    /**
     * Stays null until the language is first resolved, then is reused.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    private var myCartRealmRepository: ProductCartRealmRepository? = null

    init {
        this.appConfigRepository = view.appConfigRepository
        this.accountManager = view.accountManager
        this.myCartManager = view.productCartManager
        this.appIdStorage = view.appIdStorage
        this.appConfigStorage = view.appConfigStorage
    }

    /**
     * The order is the logged-in account's language, then the stored settings' language. If no
     * settings are stored, it is English for isKramerApp builds and the device locale otherwise.
     * Any missing link on the account or settings path gives "en". The result is computed once and
     * kept for this presenter's life.
     */
    private val langCode: String by lazy {
        val storedAccountSettings = requestGetAccountSettingsFromRealm()
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount() ?: return@lazy "en"
            val settings = account.accountSettings ?: return@lazy "en"
            val language = settings.language ?: return@lazy "en"
            return@lazy language.shortName
        } else {
            if (storedAccountSettings == null) {
                // Example: with no stored settings and a device set to German, a build with
                // isKramerApp false returns "de".
                val appLang = if (appConfigStorage.isKramerApp) Locale.ENGLISH.language else Locale.getDefault().language
                return@lazy appLang
            }
            val language = storedAccountSettings.language ?: return@lazy "en"
            return@lazy language.shortName
        }
    }

    override val languageCode: String
        get() = langCode

    /**
     * The locale can change only while appIdStorage holds no stored id.
     */
    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored

    /**
     * Returns the first stored settings record, or null when the repository has none.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository().apply {
                addCloseable(this)
            }
        }
        return accountSettingsRepository?.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val postBody = UnregisterDeviceModel(deviceId)
        // The success and error callbacks both log out, so the local session ends whether the
        // request succeeds or fails.
        appConfigRepository.unRegisterDevice(postBody,
                coroutineContext,
                { LoggedUserSessionHelper.logOutUser(accountManager) },
                { _: Int?, _: String? -> LoggedUserSessionHelper.logOutUser(accountManager) })
    }

    /**
     * The manager's cart is replaced only when a stored cart exists. With nothing stored, the
     * current cart stays untouched.
     */
    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply {
                addCloseable(this)
            }
        }
        myCartRealmRepository?.first()?.let { storedCart -> myCartManager.setCart(storedCart.productModels) }
    }

    /**
     * Copies the manager's current cart into a new storage model and hands it to the same lazily
     * built repository that restoreCart uses.
     */
    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply {
                addCloseable(this)
            }
        }
        val productCartStorageModel = ProductCartStorageModel().apply {
            productModels = myCartManager.cart()
        }
        myCartRealmRepository?.add(productCartStorageModel)
    }
}
