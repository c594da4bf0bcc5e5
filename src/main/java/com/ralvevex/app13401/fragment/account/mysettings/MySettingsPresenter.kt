/*
 * Reads the account settings for a device from the server and sends edited ones back, and passes
 * each result or error code and message to the view. A successful save is written locally before
 * the view hears of it, so the view never reports success before the local copy exists. The
 * currency spinner works on positions in the app config's list of currencies, and toSpinnerId and
 * toCurrencyId translate between those positions and currency ids.
 */
package com.ralvevex.app13401.fragment.account.mysettings

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13401.model.account.AccountSettings
import com.ralvevex.app13401.model.settings.NavigationItem

/**
 * Loads and saves the device user's settings; the saved settings are also kept on the device and
 * in the stored account, where the menu reads the language at its next start.
 */
class MySettingsPresenter(private val view: MySettingsContract.View,
                          private val menuController: MenuController) : MySettingsContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    /**
     * This is a getter, so each use reads the list the app config holds at that moment rather than
     * one taken at construction.
     */
    private val currencies get() = menuController.appConfigStorage.availableCurrencies

    override fun requestGetAccountSettings(mDeviceId: String) {
        myAccountRepository.getSettings(mDeviceId, coroutineContext,
                { settings ->
                    // Nothing to choose from when only one currency is offered; with prices hidden
                    // the currency is not shown at all.
                    view.onGetAccountSuccess(settings, currencies.size <= 1,
                            menuController.appConfigStorage.appSettings.isPricesHidden)
                },
                { code, message -> view.onGetAccountError(code, message) })
    }

    override fun requestSaveAccountSettings(settings: AccountSettings, deviceId: String) {
        myAccountRepository.setSettings(settings, deviceId, coroutineContext,
                {
                    storeSettings(settings)
                    view.onSaveAccountSuccess()
                },
                { code, message -> view.onSaveAccountError(code, message) })
    }

    private fun storeSettings(settings: AccountSettings) {
        // The repository is opened for this one write, and use closes it even when add throws.
        AccountSettingsRepository().use { it.add(settings) }
        val accountManager = menuController.accountManager
        // With no stored account, only the local repository gets the settings.
        accountManager.restoreAccount()?.let { account ->
            account.accountSettings = settings
            accountManager.storeAccount(account)
        }
    }

    /**
     * The locale can be changed only while no app id is stored.
     */
    override fun canChangeAppLocale() = !menuController.appIdStorage.isStored

    override fun serverScreenTitle() =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    /**
     * A position outside the list keeps the current id. For example, position 1 of currencies with
     * ids [3, 7] gives 7, and position 5 gives currentCurrencyId.
     */
    override fun toCurrencyId(currentCurrencyId: Int, spinnerCurrencyId: Int) =
            currencies.getOrNull(spinnerCurrencyId)?.id ?: currentCurrencyId

    /**
     * A currency not offered (any more) selects the default one, else the first.
     */
    override fun toSpinnerId(currentCurrencyId: Int): Int {
        // With ids [3, 7, 9] and 9 as default, id 7 gives 1 and a dropped id 5 gives 2. With no
        // default, indexOfFirst returns -1 and maxOf turns it into 0.
        val index = currencies.indexOfFirst { it.id == currentCurrencyId }
        return if (index >= 0) index else maxOf(currencies.indexOfFirst { it.isDefault }, 0)
    }

    /**
     * A currency without a code becomes an empty entry, so the spinner positions still line up
     * with the currency list.
     */
    override fun currencyCodes(): List<String> = currencies.map { it.code.orEmpty() }
}
