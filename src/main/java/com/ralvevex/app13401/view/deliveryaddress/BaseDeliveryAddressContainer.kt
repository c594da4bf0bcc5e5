/*
 * Extends the address form with a clickable delivery company row whose chosen name appears in a
 * text view and must be filled for validation to pass. Its init runs after the base init, so it
 * can call the subclass's setMandatoryViews() and add an EmptyTextViewValidator to the helper the
 * base already built.
 */
package com.ralvevex.app13401.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                      attrs: AttributeSet? = null,
                                                                      defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryContainer: ConstraintLayout by view(R.id.delivery_company_container)
    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    /**
     * The setter writes the name into deliveryCompanyNameTv, which is the view the added validator
     * checks, and null clears the shown text.
     */
    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    init {
        setMandatoryViews()

        validationHelper
                .add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()

    /**
     * Replaces any earlier listener, and a tap anywhere on the delivery container fires the
     * callback.
     */
    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryContainer.setOnClickListener { deliveryListener.invoke() }
    }
}
