/*
 * Applies the Blueberry look to the booking-confirmation screen on top of
 * BaseBookingConfirmFragment, whose shared flow calls these overrides. Each styling step reads the
 * brand color from menuController. The cash and credit-card buttons are restyled together as a
 * pair. The total price is recomputed by the presenter after the base class fills the views or
 * updates the services.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * Any code reading these arguments must use the same two keys, EXTRA_CALENDAR_ITEM and
         * EXTRA_SELECTED_STAFF_ID.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val result = BlueberryBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            result.arguments = args
            return result
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_booking_confirm_blueberry

    /**
     * Returns the Blueberry panel variant, passing the total and the deposit to it unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
            BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after super, so the base setup is already done. The !! holds because the view
        // was just created. The layout must contain a statusBar view.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, this.view!!.findViewById<View>(R.id.statusBar))
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val whiteLabelColor = menuController.brandColor
        colorizeButtons(whiteLabelColor, confirmBtn)
        // The icon is tinted with a fixed dark blue-grey, not the brand color. The coupon view
        // styled next must be a BlueberryCouponView, or the cast throws ClassCastException.
        view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon).drawable
                .colorizeDrawable(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(whiteLabelColor)
    }

    /**
     * The total is refreshed only after the base fill, so it reflects the loaded calendar item and
     * staff choice.
     */
    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    /**
     * The chosen button gets the brand-color fill and white text. The other button gets a bordered
     * background in the brand color with dark text, so exactly one button looks selected.
     */
    override fun selectCashButton() {
        val whiteLabelColor = menuController.brandColor
        colorizeButtons(whiteLabelColor, cashBtn)
        cashBtn.setTextColor(Color.WHITE)

        creditCardBtn.background = blueberryBorderedButtonBg(creditCardBtn.resources, whiteLabelColor)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
    }

    /**
     * This is the mirror of selectCashButton with the two buttons swapped; a style change to one
     * method needs the same change in the other.
     */
    override fun selectCreditCardButton() {
        val whiteLabelColor = menuController.brandColor
        colorizeButtons(whiteLabelColor, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)

        cashBtn.background = blueberryBorderedButtonBg(cashBtn.resources, whiteLabelColor)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    /**
     * Changing services changes the price, so the total is recomputed after the base update.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        // The price view is shown only when the app config lists at least one currency. It is
        // hidden when that list is empty or null.
        totalPriceTv.visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        // isVisible here is the fragment's own visibility, not the text view's.
        if (isVisible) {
            totalPriceTv.text = presenter.getBlueberryTotalPrice()
        }
    }
}
