/*
 * Defines the contract between the booking-confirmation screen and its presenter. The screen
 * reports clicks and coupon input to the presenter. The presenter answers through the View
 * callbacks with progress, success, error, refreshed services or a payment panel showing a total
 * and a deposit.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.booking.BookingConfirmResponse
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.view.coupon.BaseCouponView

interface BookingConfirmContract {

    /**
     * The View also serves as the coupon view's button listener and the payment panel's confirm
     * listener, so those components can report straight back to the screen.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {
        fun showConfirmButtonProgress()
        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        /**
         * Both the error id and the message may be null, so implementations must cope with either
         * one missing.
         */
        fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?)
        fun updateServices(calendarItem: CalendarItem)
        fun showPaymentProviderError()
        fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?)
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        /**
         * The two amounts match the arguments of getPaymentPanelInstance in the fragment
         * subclasses.
         */
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        /**
         * Each variant of the screen uses its own formatted total; the Blueberry fragment reads
         * getBlueberryTotalPrice.
         */
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String
        abstract fun applyBookingCoupon(couponText: String)
        /**
         * isFull tells whether the user chose the full price or only the deposit; an empty coupon
         * means none.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        /**
         * This needs an Activity and a MenuController along with the purchase response, so it can
         * only run while the screen is attached.
         */
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
        /**
         * This is called after the booking is confirmed, with its purchase response (none for a
         * cash booking), to pay for it or complete it.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
    }
}
