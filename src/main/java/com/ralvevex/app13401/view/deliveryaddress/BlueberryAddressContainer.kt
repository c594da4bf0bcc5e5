/*
 * Address form without a delivery row that inflates the blueberry address layout and takes its
 * fields, spinner and validation from BaseAddressContainer.
 */
package com.ralvevex.app13401.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R

class BlueberryAddressContainer @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    override val layoutRes: Int
        get() = R.layout.content_address_inputs_blueberry
}
