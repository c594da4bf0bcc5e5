/*
 * Shows the confirmation screen that follows a completed web payment, with a branded toolbar and a
 * thanks button. The hosting MenuActivity, stored as a MenuController in onCreate, supplies the
 * styling and the completion handling, so it is set before onViewCreated reads it. The fromShop
 * flag travels in the arguments from newInstance and is read only when the button is tapped, where
 * it chooses between the purchase and booking completion paths.
 */
package com.ralvevex.app13401.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.stylefactory.filledRoundedButtonBg

import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        private val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        val TAG = WebPaymentApprovedFragment::class.java.simpleName

        /**
         * Use this instead of the constructor; without arguments the screen falls back to the
         * booking path.
         */
        fun newInstance(fromShop: Boolean) : WebPaymentApprovedFragment {
            return WebPaymentApprovedFragment().apply { arguments = Bundle().apply { putBoolean(EXTRA_FROM_SHOP, fromShop) } }
        }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        requireView().findViewById<Toolbar>(R.id.toolbar).apply toolbar@{
            requireView().findViewById<View>(R.id.statusBar).apply {
                initEssentialStyleToolbarAndStatusBar(menuController, this@toolbar, this)
            }
        }

        requireView().findViewById<TextView>(R.id.thanksBtn).apply {
            background = filledRoundedButtonBg(resources, menuController.brandColor)
            setOnClickListener { onThanksClicked() }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.PAYMENT)
        }
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // A missing key and null arguments both yield false, so newInstance(true) leads to
        // onPurchaseCompleted and anything else to onBookingCompleted.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    /**
     * Keeps the navigation drawer off for callers that check OnDrawerOptionEnabled.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
