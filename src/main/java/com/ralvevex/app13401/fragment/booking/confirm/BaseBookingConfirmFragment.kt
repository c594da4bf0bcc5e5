/*
 * Runs the booking confirmation screen as a base fragment that subclasses finish with a layout,
 * button selection styling and a payment panel. The order of steps matters: onAttach takes the
 * MenuController from the host, and onViewCreated then reads the app settings, wires listeners and
 * lists, and only then builds the presenter and fills the views from the arguments. User actions
 * such as confirm, coupon apply and payment choice go to the presenter, which answers through the
 * View callbacks. A ViewFlipper swaps the confirm button for a progress indicator while a request
 * runs, and a successful booking is first offered to the device calendar and then completed.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13401.model.booking.BookingConfirmResponse
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13401.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13401.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13401.util.CalendarHelper
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    /**
     * Assigned in onViewCreated only when a calendar item is present. The listeners reach it
     * inside lambdas, so they can be registered before it is set.
     */
    protected lateinit var presenter: BookingConfirmContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    protected lateinit var menuController: MenuController
    protected lateinit var appSettings: AppSettings

    override fun isDrawerEnabled(): Boolean = false

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Replaced on every showPaymentPanel call. onConfirmButtonClicked dismisses the latest
     * instance, so a panel must have been shown first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    protected val toolbar: Toolbar by view(R.id.toolbar_booking)
    protected val servicesRv: RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv: TextView by view(R.id.total_time_price)
    protected val staffIv: CircleImageView by view(R.id.staff_image)
    protected val staffNameTv: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashBtn: Button by view(R.id.cash)
    protected val creditCardBtn: Button by view(R.id.credit_card)
    protected val confirmVf: ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmBtn: Button by view(R.id.confirm_button_booking)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainerLl: LinearLayout by view(R.id.payment_type_container)

    /**
     * Inflated in onCreateView, so this layout must contain every id that the view delegates above
     * look up.
     */
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Must run before initPaymentRecycler and initViews, because both of them read payment
        // settings from appSettings.
        appSettings = menuController.appConfigStorage.appSettings
        // Created once per view. onRequestPermissionsResult forwards results to this instance.
        calendarHelper = CalendarHelper(this)
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()
        arguments!!.let { args ->
            val calendarItem: CalendarItem? = args.getParcelable(EXTRA_CALENDAR_ITEM)
            // When the key is absent, getInt returns 0. That value differs from
            // NO_SELECTED_STAFF_ID, so fillViews treats it as a chosen staff member.
            val selectedStaffId: Int = args.getInt(EXTRA_SELECTED_STAFF_ID)
            if (calendarItem != null) {
                // Built before initViews because initViews calls the presenter to set the default
                // payment method.
                presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)
                initViews(calendarItem)
                fillViews(calendarItem, selectedStaffId)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results back so the helper can go on with the calendar insertion
        // started in onRequestBookingConfirmSuccess.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    open fun initViews(calendarItem: CalendarItem) {
        // True when at least one service has a non-empty price list. For example, services with
        // price lists [] and [p] give true, while [] and [] give false.
        val hasPrices: Boolean = calendarItem.services
                .find { it.prices.isNotEmpty() }
                ?.let { return@let true }
                ?: false
        // A payment button appears only when its method is enabled in the settings and something
        // on the booking has a price.
        cashBtn.visibleIf(appSettings.isCashPaymentAvailable && hasPrices)
        creditCardBtn.visibleIf(appSettings.isCreditCardPaymentAvailable && hasPrices)
        // Cash wins when both methods are enabled, and the presenter is told the same default.
        // This runs even when hasPrices hides the buttons.
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }
        // The provider list is expanded up front only when card is the sole method. For example,
        // cash=false and card=true selects card and shows the list, while cash=true and card=true
        // selects cash and does not expand it here.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }
        // Preselects the first provider so a card payment starts with one chosen.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)

        // Choosing cash collapses the provider list, and choosing card expands it, which keeps the
        // list tied to the selected method.
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }

        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }

        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // The comment and coupon code are read at click time, so later edits are included.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()

    private fun showPaymentTypes() {
        // The container is made visible before it scales up, so the growth can be seen.
        paymentTypeContainerLl.visible()
        paymentTypeContainerLl.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start()
    }

    private fun hidePaymentTypes() {
        paymentTypeContainerLl.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .withEndAction { paymentTypeContainerLl.gone() }
                .start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(servicesRv.activity, LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(paymentsRv.activity, LinearLayoutManager.VERTICAL, false)
        // Provider clicks are routed to the presenter, and the list is filled from the configured
        // payment providers.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { presenter.onPaymentTypeClicked(it) })
        bookingPaymentTypeAdapter.addAll(appSettings.paymentProviders)
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)
        // staff
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(
                    staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume, so the title is restored after returning from another screen.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // An empty code is rejected here with a toast and never reaches the presenter.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.applyBookingCoupon(couponText)
        }
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Restores the button first. completeBooking runs only in the callback, after the calendar
        // permission and insertion step.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        // Restores the button so the user can try confirming again.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // Each call creates a fresh panel from the subclass. This fragment becomes its confirm
        // listener, and the panel is hosted by the child fragment manager.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(childFragmentManager, BasePaymentPanelFragment.TAG)
    }

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        // Sends the same comment and coupon as the direct confirm path, plus whether the full
        // amount or the deposit was chosen.
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        // Shown when the presenter reports that no payment provider is usable for the card
        // payment.
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

    companion object {
        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        /**
         * Argument keys read in onViewCreated: a Parcelable CalendarItem and an Int staff id.
         */
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"
        /**
         * Staff id meaning any staff, which fillViews checks.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        /**
         * Child indexes inside button_view_flipper: 0 shows the confirm button and 1 shows the
         * progress view.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }
}
