/*
 * Dagger module that builds the singleton AccountManager on shared preferences. It stores the two
 * tokens as strings and the account as Gson JSON under fixed keys. The name, email and phone
 * setters each read the stored account, change fields, write it back, and do nothing when no
 * account is stored. removeAccount deletes all three keys, resets the unread counter, then posts
 * UpdateMenuAdapterEvent on the default EventBus.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences

import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {
    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                              unreadMessagesConfig: UnreadMessagesConfig, gson: Gson): AccountManager {
        return object: AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                // Both tokens go through one editor. apply() updates the in-memory preferences at
                // once and writes to disk asynchronously, so a following restore already sees
                // them.
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply()
            }

            override fun isTokenExist(): Boolean {
                // Checks only the access token key; a stored refresh token on its own does not
                // count.
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            override fun restoreRefreshToken(): String {
                // An absent key already yields the empty default; the elvis only covers the
                // nullable platform return type.
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, "") ?: ""
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.firstName = firstName
                    account.lastName = lastName
                    storeAccount(account)
                }
            }

            override fun setAccountEmail(email: String) {
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.email = email
                    storeAccount(account)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                val account: Account? = restoreAccount()
                if (account != null) {
                    account.phoneNumber = phoneNumber
                    storeAccount(account)
                }
            }

            override fun storeAccount(account: Account) {
                val accountJson = gson.toJson(account)
                sharedPreferences.edit().putString(ACCOUNT_PREF, accountJson).apply()
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            override fun restoreAccount(): Account? {
                val accountJson = sharedPreferences.getString(ACCOUNT_PREF, null)
                // With no stored JSON, accountJson is null and Gson.fromJson returns null, which
                // gives the null account the setters check for.
                return gson.fromJson(accountJson, Account::class.java)
            }

            override fun removeAccount() {
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply()
                unreadMessagesConfig.clearUnreadCounter()
                // Posted after the keys are removed and the counter is reset, so subscribers see
                // the account already gone.
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }

    /**
     * The keys share a package-style prefix, which keeps them apart from other entries in the same
     * injected SharedPreferences.
     */
    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app13401::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app13401::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app13401::ACCOUNT_PREF"
    }
}
