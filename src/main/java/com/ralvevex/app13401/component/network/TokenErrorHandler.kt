/*
 * Recovers from expired tokens: handle checks for a 401 while signed in, trades the stored refresh
 * token for new tokens through RefreshTokenApi and stores them, or logs the user out.
 */
package com.ralvevex.app13401.component.network

import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.network.api.RefreshTokenApi
import kotlinx.coroutines.CancellationException

/**
 * Answers a 401 of a signed-in user: the stored refresh token buys a new token pair, so the next
 * request goes out with a valid token; when there is no refresh token or the server refuses it,
 * the account is removed (logout).
 */
class TokenErrorHandler(private val api: RefreshTokenApi,
                        private val accountManager: AccountManager) {

    /**
     * Returns true when the token was refreshed. Errors other than 401, and a 401 without a stored
     * token, are left to the caller.
     */
    suspend fun handle(error: RetrofitException): Boolean {
        // Other errors, or no signed-in user, leave the account untouched.
        if (!error.isUnauthorized() || !accountManager.isTokenExist()) {
            return false
        }
        val refreshToken = accountManager.restoreRefreshToken()
        if (refreshToken.isEmpty()) {
            accountManager.removeAccount()
            return false
        }
        return try {
            val tokens = api.refreshToken(RefreshTokenBody(refreshToken)).await()
            accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            accountManager.removeAccount()
            false
        }
    }
}
