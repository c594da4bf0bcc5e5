/*
 * The prices arrive in the arguments, which withPrices sets. onViewCreated writes them into the
 * two choices, hides the deposit choice when there is no deposit and preselects the full price.
 * The host sets the listener. The subclasses supply the layout and style the confirm button after
 * the base setup.
 */
package com.ralvevex.app13401.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

/**
 * The card payment of a booking: the whole price or only the deposit (offered when the services
 * ask one); confirm reports the choice to the listener.
 */
abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected lateinit var menuController: MenuController
    /**
     * Null until the host sets it, and while it is null, confirm does nothing.
     */
    private var onConfirmButtonClickListener: OnConfirmButtonClickListener? = null

    protected val fullRb: RadioButton by view(R.id.pay_full)
    protected val depositRb: RadioButton by view(R.id.pay_deposit)
    protected val confirmBtn: Button by view(R.id.confirm_button)

    abstract val layoutRes: Int

    fun setOnConfirmButtonClickListener(listener: OnConfirmButtonClickListener) {
        onConfirmButtonClickListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDouble reads a missing value as 0.0, which hides the deposit choice.
        val totalPrice = arguments!!.getDouble(EXTRA_TOTAL_PRICE)
        val deposit = arguments!!.getDouble(EXTRA_DEPOSIT)
        fullRb.text = getString(R.string.PAY_FULL_PRICE, formatPrice(menuController.currency, totalPrice))
        depositRb.text = getString(R.string.PAY_DEPOSIT, formatPrice(menuController.currency, deposit))
        // A deposit of 0 or less hides the choice. fullRb is still checked, so confirm reports
        // true.
        depositRb.visibleIf(deposit > 0)
        fullRb.isChecked = true
        confirmBtn.setOnClickListener {
            // isFull is true while the full-price button is checked.
            onConfirmButtonClickListener?.onConfirmButtonClicked(fullRb.isChecked)
        }
    }

    companion object {
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"

        /**
         * The function is generic so that each subclass's newInstance returns its own type. It
         * replaces any arguments already set.
         */
        fun <T : BasePaymentPanelFragment> T.withPrices(totalPrice: Double, deposit: Double) = apply {
            arguments = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
        }
    }
}
