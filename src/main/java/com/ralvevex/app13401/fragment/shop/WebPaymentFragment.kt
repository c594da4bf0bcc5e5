/*
 * Hosts a payment page in a WebView and watches its navigations for marker paths to detect a
 * successful payment. newInstance packs the start URL and the fromShop flag into arguments.
 * onViewCreated styles the toolbar, tints the spinner, installs the WebViewClient, enables
 * JavaScript and loads the URL. When a navigation URL contains SUCCESS, the fragment pops the back
 * stack and asks the navigation controller for the approved screen, passing fromShop along.
 */
package com.ralvevex.app13401.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.gone
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        private val URL_EXTRA = "URL_EXTRA"
        private val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        val TAG = WebPaymentFragment::class.java.simpleName
        /**
         * Matched as a substring anywhere in a navigated URL, not as an exact path.
         */
        private val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"
        private val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"

        fun newInstance(url: String, fromShop: Boolean) : WebPaymentFragment {
            return WebPaymentFragment().apply { arguments = Bundle().apply {
                putString(URL_EXTRA, url)
                putBoolean(EXTRA_FROM_SHOP, fromShop)
            } }
        }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a MenuActivity host; any other activity throws ClassCastException here.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        requireView().findViewById<Toolbar>(R.id.toolbar).apply toolbar@{
            requireView().findViewById<View>(R.id.statusBar).apply {
                initEssentialStyleToolbarAndStatusBar(menuController, this@toolbar, this)
            }
        }

        requireView().findViewById<CircularProgressView>(R.id.progressBar).setColor(menuController.brandColor)

        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = object: WebViewClient() {

                // Called for navigations that the page triggers. The initial loadUrl call does not
                // pass through here, so a start URL that already contains SUCCESS is not detected.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Timber.d("shouldOverrideUrlLoading, url <$url>")
                    if (url.contains(SUCCESS)) {
                        Timber.d("shouldOverrideUrlLoading, success")
                        onPaymentSuccess()
                    } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                        Timber.d("shouldOverrideUrlLoading, fail or cancel")
                    }
                    // The default returns false, so the WebView still loads every URL itself,
                    // including the success one.
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Uses safe calls because a page can finish loading after the fragment's view
                    // is gone. The spinner hides on every finished page, not only the first.
                    this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.gone()
                }
            }

            requireView().findViewById<WebView>(R.id.webView).apply {
                // Set before loadUrl so the first page already runs with JavaScript.
                settings.javaScriptEnabled = true
                loadUrl(arguments?.getString(URL_EXTRA))
            }
        }
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // Pops the top back-stack entry before navigating; a missing fromShop argument counts as
        // false.
        fragmentManager!!.popBackStack()
        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.PAYMENT)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Closes any keyboard that a form field in the page opened before another screen takes
        // over.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

}
