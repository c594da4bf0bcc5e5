/*
 * The Substance payment panel uses its own layout and gives the confirm button a background built
 * from the brand gradient.
 */
package com.ralvevex.app13401.fragment.booking.confirm.paymentpanel

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment.Companion.withPrices
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    override val layoutRes = R.layout.fragment_payment_panel_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background is set after the base setup, so only the look changes and not the click.
        confirmBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double) = SubstancePaymentPanelFragment().withPrices(totalPrice, deposit)
    }
}
