/*
 * Drives the booking confirmation screen: it records the chosen payment type and provider, builds
 * and sends the confirm request, applies coupons and formats totals for the view. Cash confirms
 * right away, while card first checks that a provider was picked and then opens a panel with total
 * and deposit, whose confirm button sends the request. A successful coupon replaces calendarItem
 * with a copy whose matching services carry per-currency discounts, and the view is handed the new
 * item. completeBooking then either hands off to web payment or finishes the booking.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13401.component.network.repository.BookingRepository
import com.ralvevex.app13401.model.booking.AppointmentType
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.bookingservice.BookingService
import com.ralvevex.app13401.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13401.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13401.model.booking.payment.PaymentType
import com.ralvevex.app13401.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13401.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.coupon.Discount
import com.ralvevex.app13401.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.extension.currentCurrency
import timber.log.Timber

class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int)
    : BookingConfirmContract.Presenter() {

    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Stays -1 until a provider is tapped; any negative value makes card confirmation show a
     * provider error.
     */
    private var paymentProvider = -1
    private lateinit var paymentType: PaymentType

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            // Cash bookings are always sent as full payment, and an empty coupon code is sent as
            // null.
            confirmBooking(comment, if (couponCode.isEmpty()) null else couponCode, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            // Card bookings do not send yet; the panel's confirm button calls
            // onPanelConfirmButtonClicked with the user's full or deposit choice.
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The first service alone decides whether the whole request is a group or an individual
        // appointment.
        val type = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group else AppointmentType.Individual
        val paymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        // Services, staffs and times are matched by index, so entry i of each list belongs to the
        // same booking line.
        val models = calendarItem.services.mapIndexed { i, service ->
            // No staff is sent when none was picked and only one is available
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) null else calendarItem.staffs[i].id
            BookingConfirmModel(service.id, staffId, calendarItem.times[i])
        }
        val requestModel = BookingConfirmRequestModel(type, comment, coupon, paymentInfo, models)
        bookingRepository.confirmBooking(requestModel,
                coroutineContext,
                view::onRequestBookingConfirmSuccess,
                view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val ids = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(couponText,
                ids,
                coroutineContext,
                {
                    view.onRequestApplyCouponSuccess(it)
                    // Runs after the view is told, so updateServices receives the discounted
                    // services.
                    findDiscountedServices(it)
                },
                view::onRequestApplyCouponError)
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            // Each listed provider type takes the same route, opening the redirect URL in the web
            // payment screen.
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.NONE -> menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
        }
    }

    /**
     * Calculate total price in the current currency.
     */
    private fun calculateTotalPrice(): Double {
        // Services without prices add nothing; a priced service lacking the current currency adds
        // 0.0. For example, final prices of 30 and 50 plus an unpriced service give 80.
        return calendarItem.services.filter { it.prices.isNotEmpty() }
                .sumByDouble { service ->
                    val priceInAvailableCurrency = service.calculateFinalPrices()
                            .firstOrNull { it.currencyId == menuController.currentCurrency.id }
                    priceInAvailableCurrency?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    private fun calculateDeposit(): Double {
        // Deposits are summed like prices but read raw from service.deposits, without
        // calculateFinalPrices.
        return calendarItem.services.filter { it.deposits.isNotEmpty() }
                .sumByDouble { service ->
                    val depositInAvailableCurrency = service.deposits
                            .firstOrNull { it.currencyId == menuController.currentCurrency.id }
                    depositInAvailableCurrency?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        // The item is copied, but tryApplyServiceDiscount sets couponDiscounts on the existing
        // service objects.
        calendarItem = calendarItem.copy(services = calendarItem.services.map { tryApplyServiceDiscount(it, couponModel) })
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService,
                                        couponModel: CouponModel): BookingService {
        // Services not named by the coupon come back unchanged, keeping any discounts they already
        // had.
        if (bookingService.id in couponModel.applicantIds) {
            // A percent amount takes precedence; fixed per-currency discounts are used only when
            // it is null.
            bookingService.couponDiscounts = if (couponModel.percentDiscountAmount != null) {
                calculateDiscountByPercent(bookingService, couponModel)
            } else {
                calculateDiscountByPriceValue(bookingService, couponModel)
            }
        }

        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService,
                                           couponModel: CouponModel) = bookingService.prices.map { price ->
        Discount(price.currencyId, price.value / 100 * (couponModel.percentDiscountAmount ?: 0))
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService,
                                              couponModel: CouponModel) = bookingService.prices.map { price ->
        val value = couponModel.discounts.firstOrNull { price.currencyId == it.currencyId }?.value ?: 0.0
        Discount(price.currencyId, value)
    }

    override fun getBlueberryTotalPrice(): String {
        val total = calculateTotalPrice()
        // Durations of all services are summed from 0, so an empty list gives a zero duration.
        val duration = calendarItem.services.fold(0, { acc, bookingService -> acc + bookingService.duration })
        val durationString = getBookingServiceDuration(menuController.activity, duration)
        // The result has the form "duration / price", using the same total as the card payment
        // panel.
        return "$durationString / ${formatPrice(menuController.currentCurrency, total)}"
    }

    override fun getSubstanceTotalPrice(): String {
        return formatPrice(menuController.currentCurrency, calculateTotalPrice())
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        when {
            // A non-empty redirect URL or a non-empty parameter set both lead to runPayment;
            // neither means no external payment is needed.
            !purchaseResponse?.redirectUrl.isNullOrEmpty() -> runPayment(menuController.activity, menuController, purchaseResponse!!)
            purchaseResponse?.parameters.isNullOrEmpty().not() -> runPayment(menuController.activity, menuController, purchaseResponse!!)
            else -> PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {
        /**
         * Matches the selectedStaffId passed when the user chose no particular staff member.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        private const val DEFAULT_PRICE_VALUE = 0.0
    }

}
