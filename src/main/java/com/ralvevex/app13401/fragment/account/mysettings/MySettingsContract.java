/*
 * Defines the contract for the account settings screen. The presenter loads and saves
 * AccountSettings for a device id, says whether the app locale may change, and maps between stored
 * currency ids and currency spinner positions. The view gets success or error callbacks for load
 * and save, and a successful load also says whether currency is locked or hidden.
 */
package com.ralvevex.app13401.fragment.account.mysettings;

import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13401.model.account.AccountSettings;

import java.util.List;

public interface MySettingsContract {
    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings settings, boolean isCurrencyLocked, boolean currencyHidden);

        void onGetAccountError(Integer code, String message);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer code, String message);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String mDeviceId);

        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

        abstract boolean canChangeAppLocale();

        abstract String serverScreenTitle();

        /**
         * Turns a spinner position back into a currency id, and also receives the currently stored
         * id.
         */
        abstract int toCurrencyId(int currentCurrencyId, int spinnerCurrencyId);

        abstract int toSpinnerId(int currentCurrencyId);

        abstract List<String> currencyCodes();
    }
}
