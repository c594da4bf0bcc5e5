/*
 * The Blueberry payment panel uses its own layout and colours the confirm button with the brand
 * colour.
 */
package com.ralvevex.app13401.fragment.booking.confirm.paymentpanel

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment.Companion.withPrices
import com.ralvevex.app13401.util.colorizeButtons

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    override val layoutRes = R.layout.fragment_payment_panel_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base setup, which has already wired the button's click.
        colorizeButtons(menuController.brandColor, confirmBtn)
    }

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double) = BlueberryPaymentPanelFragment().withPrices(totalPrice, deposit)
    }
}
