/*
 * Contract for keeping the signed-in user's access and refresh tokens and account profile, with
 * per-field updates to the stored account and one call that removes all of it.
 */
package com.ralvevex.app13401.component

import com.ralvevex.app13401.model.account.acountmodel.Account

interface AccountManager {
    fun storeToken(accessToken: String, refreshToken: String)
    fun isTokenExist(): Boolean
    fun restoreAccessToken(): String?
    fun restoreRefreshToken(): String
    fun setAccountUserName(firstName: String, lastName: String)
    fun setAccountEmail(email: String)
    fun setAccountPhoneNumber(phoneNumber: String)
    fun storeAccount(account: Account)
    fun isAccountExist(): Boolean
    fun restoreAccount(): Account?
    fun removeAccount()
}
