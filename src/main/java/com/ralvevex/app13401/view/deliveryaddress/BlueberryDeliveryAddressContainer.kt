/*
 * Blueberry variant of the delivery address form, pairing the blueberry delivery layout with red
 * mandatory markers on its labels.
 */
package com.ralvevex.app13401.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Called from the BaseDeliveryAddressContainer init, so the five labels get their mandatory
     * styling once, during construction.
     */
    override fun setMandatoryViews() = showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)

    override val layoutRes: Int
        get() = R.layout.content_delivery_address_inputs_blueberry
}
