/*
 * Runs a social login and ends by signing the user in. For the Google provider it starts a native
 * sign-in flow, and the presenter exchanges the ID token it returns for app tokens. For any other
 * provider it loads the server's external-login page in a WebView and watches each navigation for
 * the redirect host, taking the access and refresh tokens from the URL. Both paths reach
 * onTokensReceived, which stores the tokens and asks the presenter for the account. onLoginSuccess
 * then logs the user in and notifies the listener given to newInstance.
 */
package com.ralvevex.app13401.fragment.account.websociallogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.util.findParameterByKey
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.inflate
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

import timber.log.Timber

class WebSocialLoginFragment: BaseFragment(), WebSocialLoginContract.View {

    companion object {
        private val REDIRECTED_HOST = com.ralvevex.app13401.Configuration.LOGIN_REDIRECT_HOST
        private val REDIRECTED_URL = com.ralvevex.app13401.Configuration.LOGIN_REDIRECT_URL
        private const val GOOGLE_PROVIDER = "Google"
        val TAG: String = WebSocialLoginFragment::class.java.simpleName

        /**
         * loadSocialLogin posts its work through this main-looper handler, so the views and the
         * WebView are always touched on the UI thread.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        /**
         * This is the only place the listener is assigned, and onLoginSuccess calls it.
         */
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val fragment = WebSocialLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    private lateinit var presenter: WebSocialLoginPresenter
    private lateinit var baseContract: BaseContract
    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must implement BaseContract, or this cast throws ClassCastException.
        baseContract = context as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container the result is null and the fragment has no view.
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created here, so getPresenter and the login callbacks need
        // onViewCreated to have run first.
        presenter = WebSocialLoginPresenter(this, baseContract)

        val progressBar = view.findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(baseContract.brandColor)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                val uri = Uri.parse(url)
                // The login redirect carries the tokens in the URL fragment
                uri.host?.let { host ->
                    if (host.isNotEmpty() && host == REDIRECTED_HOST) {
                        Timber.d("shouldOverrideUrlLoading, on login completed")
                        val accessToken = findParameterByKey(uri.fragment ?: "", "access_token")
                        val refreshToken = findParameterByKey(uri.fragment ?: "", "refresh_token")

                        // Both tokens must be non-empty. If either is missing, no token is stored
                        // and nothing else happens.
                        if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                            onTokensReceived(accessToken, refreshToken)
                        }
                    }
                }

                // Returning the default result lets the WebView keep loading the URL itself, the
                // redirect included.
                return super.shouldOverrideUrlLoading(webView, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                // The progress bar is looked up through the fragment's current view, so the call
                // does nothing once that view is destroyed.
                this@WebSocialLoginFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.gone()
            }
        }

        val webSettings = view.findViewById<WebView>(R.id.webView).getSettings()
        webSettings.setJavaScriptEnabled(true)
    }

    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")

        // The posted block uses view!!, so the fragment's view must still exist when it runs.
        UI_HANDLER.post {
            when (loginProvider) {
                // Google sign-in does not use the WebView, so the progress bar is hidden at once
                // because no page will load.
                GOOGLE_PROVIDER -> {
                    googlePlusSignInDelegate = GooglePlusSignInDelegate()
                    googlePlusSignInDelegate.startSignInActivityForResult(this, this::onGooglePlusSignInSuccess,
                            this::onGooglePlusSignInFailed)
                    view!!.findViewById<CircularProgressView>(R.id.progressBar).gone()
                }
                else -> {
                    view!!.findViewById<WebView>(R.id.webView).loadUrl(socialLoginUrl(loginProvider))
                }
            }
        }
    }

    internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess ${account.idToken}")
        // When the account has no ID token, nothing is sent and no error is shown.
        account.idToken?.let {
            presenter.externalLogin(it, GOOGLE_PROVIDER)
        }
    }

    internal fun onGooglePlusSignInFailed(e: ApiException) {
        Timber.v("onGooglePlusSignInFailed $e")
        showToast(context!!, "Error: $e", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on with its request code. The delegate exists only after
        // loadSocialLogin has started a Google sign-in.
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    /**
     * For provider Facebook this builds SERVER_API_URL +
     * "account/externalLogin?provider=Facebook&redirectUrl=…&appId=…", with the values inserted as
     * they are.
     */
    private fun socialLoginUrl(provider: String) =
            "${com.ralvevex.app13401.Configuration.SERVER_API_URL}account/externalLogin?provider=$provider&redirectUrl=$REDIRECTED_URL&appId=${baseContract.appId}"

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        activity?.hideKeyboard()
    }

    /**
     * Both login paths end here: tokens from the WebView redirect and tokens from the presenter's
     * externalLogin. The tokens are stored before the account is requested.
     */
    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    /**
     * Shared error path for both repository calls: getAccount and externalLogin.
     */
    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

}
