/*
 * Runnable that hides a delivery address container with gone() when run, the counterpart of
 * DeliveryAddressShowRunnable.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.view.deliveryaddress.BaseDeliveryAddressContainer

internal class DeliveryAddressHideRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.gone()
    }
}
