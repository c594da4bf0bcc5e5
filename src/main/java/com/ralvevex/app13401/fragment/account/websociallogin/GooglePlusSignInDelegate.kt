/*
 * Starts Google sign-in with the email requested in addition to the default sign-in data. The
 * callbacks passed to the start call are kept in fields until the result comes back. The same
 * delegate instance must therefore receive the fragment's onActivityResult, and a later start
 * replaces the earlier callbacks.
 */
package com.ralvevex.app13401.fragment.account.websociallogin

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Runs Google sign-in for a fragment: opens the sign-in screen and hands the chosen account, or
 * the failure, to the callbacks when the fragment passes the result on.
 */
class GooglePlusSignInDelegate {

    companion object {
        /**
         * Tags the sign-in launch so that onActivityResult can tell this result apart from other
         * requests made by the fragment.
         */
        private const val REQUEST_GOOGLE_SIGN_IN = 9001
    }

    private var onSuccess: ((GoogleSignInAccount) -> Unit)? = null
    private var onFailed: ((ApiException) -> Unit)? = null

    fun startSignInActivityForResult(fragment: Fragment,
                                     onSuccess: (GoogleSignInAccount) -> Unit,
                                     onFailed: (ApiException) -> Unit) {
        this.onSuccess = onSuccess
        this.onFailed = onFailed
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        fragment.startActivityForResult(GoogleSignIn.getClient(fragment.requireContext(), options).signInIntent,
                REQUEST_GOOGLE_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Results of other requests are ignored and leave the stored callbacks as they are.
        if (requestCode != REQUEST_GOOGLE_SIGN_IN) return
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and that
            // exception is routed to onFailed.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            onSuccess?.invoke(account!!)
        } catch (e: ApiException) {
            onFailed?.invoke(e)
        }
    }
}
