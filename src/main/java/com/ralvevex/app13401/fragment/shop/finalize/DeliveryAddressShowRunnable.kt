/*
 * Runnable that makes a delivery address container visible when run, the counterpart of
 * DeliveryAddressHideRunnable.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.view.deliveryaddress.BaseDeliveryAddressContainer

internal class DeliveryAddressShowRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.visible()
    }
}
