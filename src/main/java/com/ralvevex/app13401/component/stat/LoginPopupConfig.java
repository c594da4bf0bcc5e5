/*
 * Persists one flag in the given SharedPreferences: setDialogShown writes it, and getDialogShown
 * or its alias isPopupAlreadyShown reads it.
 */
package com.ralvevex.app13401.component.stat;

import android.content.SharedPreferences;

/**
 * Whether the login popup has been shown on the current screen; BaseActivity clears the flag when
 * the screen goes away.
 */
public class LoginPopupConfig {

    private static final String DIALOG_SHOWN_PREF = "com.ralvevex.app13401::LOGIN_POPUP_SHOWN_PREF";

    private final SharedPreferences mSharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public boolean getDialogShown() {
        // False until something sets the flag.
        return mSharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false);
    }

    public void setDialogShown(boolean dialogShown) {
        // apply writes in the background; the new value can be read at once from the same
        // preferences object.
        mSharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, dialogShown).apply();
    }

    public boolean isPopupAlreadyShown() {
        return getDialogShown();
    }
}
