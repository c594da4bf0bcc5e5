/*
 * Builds the booking confirmation screen in the Substance style on top of
 * BaseBookingConfirmFragment, which this class extends by overriding its hooks. newInstance packs
 * the calendar item and staff id into the arguments. onViewCreated sets up the toolbar; initViews,
 * fillViews and updateServices style the buttons and fill totalPriceTv with the presenter's
 * Substance total. The two payment-button methods restyle the cash and credit-card pair, and the
 * payment panel comes from SubstancePaymentPanelFragment.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13401.view.coupon.SubstanceCouponView
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * Puts the item and staff id under the "EXTRA_CALENDAR_ITEM" and "EXTRA_SELECTED_STAFF_ID"
         * keys; the base fragment must read the same keys.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()

            fragment.arguments = Bundle().apply {
                putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            }

            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_booking_confirm_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super, so the views the base fragment set up, such as toolbar and
        // menuController, can be passed in.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandGradient = menuController.brandGradient
        // Fills the confirm button with the brand gradient from menuController.
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Overwrites whatever total the base fillViews wrote with the presenter's Substance total.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * The chosen button gets the filled gradient and white text; the other gets the stroke
     * background and dark grey text. The !! throws if the button has no context.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    /**
     * Mirrors selectCashButton with the two buttons swapped.
     */
    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)

        // After the base method updates the services, the total is read again so the shown price
        // follows the new service list.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Returns the Substance payment panel built from the total price and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

}
