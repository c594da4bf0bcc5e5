/*
 * Builds the Violet-style booking confirmation screen by overriding the hooks of
 * BaseBookingConfirmFragment. newInstance stores the calendar item and staff id as arguments.
 * onViewCreated sets up the toolbar, the status bar and the discount RecyclerView. updateServices
 * then fills the discount block: the current price text becomes the subtotal, the presenter's
 * Substance total becomes the total, and only discounted services reach the adapter. The payment
 * buttons are tinted green when chosen and white with a border color otherwise, and the payment
 * panel is the Substance one.
 */
package com.ralvevex.app13401.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13401.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13401.model.booking.CalendarItem
import com.ralvevex.app13401.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13401.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13401.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int) : VioletBookingConfirmFragment {
            val fragment = VioletBookingConfirmFragment()

            fragment.arguments = Bundle().apply {
                putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            }

            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_booking_confirm_violet

    private val statusBar by view<View>(R.id.status_bar)
    private val discountContainer by view<LinearLayout>(R.id.container_discount)
    private val subtotalView by view<TextView>(R.id.subtotal_price)
    private val recyclerDiscount by view<RecyclerView>(R.id.recycler_discounts)
    private val totalView by view<TextView>(R.id.total_payment)

    /**
     * Set in initDiscountRecycler from onViewCreated; calling updateServices before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)

        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip some layout passes.
        recyclerDiscount.setHasFixedSize(true)
        recyclerDiscount.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
        recyclerDiscount.adapter = discountsAdapter
    }

    private fun showDiscountContainer() {
        discountContainer.apply {
            // The container is made visible as the animation starts, then scaled to full size on
            // both axes.
            animate()
                    .withStartAction { visible() }
                    .scaleX(1f).scaleY(1f)
                    .start()
        }
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        // Styles the confirm button with menuController's brand color and no gradient.
        confirmBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Adds a Violet divider drawable between payment rows once the base setup has run; the !!
        // throws if the fragment has no context.
        paymentsRv.addItemDecoration(LineDividerItemDecorator(
                ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // The price is shown only if availableCurrencies holds entries; a null or empty collection
        // hides it.
        totalPriceTv.visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        // Checks the fragment's own isVisible, not the text view's, before writing the presenter's
        // total.
        if(isVisible) {
            totalPriceTv.text = presenter.getSubstanceTotalPrice()
        }
    }

    /**
     * Passes green, green, white to the chosen button and white, border color, border color to the
     * other.
     */
    override fun selectCashButton() {
        val greenColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val blackColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardBtn.colorizeButtonComponentsBg(Color.WHITE, blackColor, blackColor)
        cashBtn.colorizeButtonComponentsBg(greenColor, greenColor, Color.WHITE)
    }

    /**
     * Same color sets as selectCashButton with the buttons swapped.
     */
    override fun selectCreditCardButton() {
        val greenColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val blackColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        creditCardBtn.colorizeButtonComponentsBg(greenColor, greenColor, Color.WHITE)
        cashBtn.colorizeButtonComponentsBg(Color.WHITE, blackColor, blackColor)
    }

    /**
     * Does not call super, so this method replaces all of the base service update with the
     * discount summary.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        // Copies the current price text before the total is set, so the subtotal shows the price
        // the screen showed before this update.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()

        // Only discounted services are passed in; if none are discounted, the adapter gets an
        // empty list while the container is still shown.
        discountsAdapter.setData(calendarItem.services.filter { it.isDiscounted() })
    }

    /**
     * Uses the same Substance payment panel as the Substance fragment, built from the total price
     * and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

}
