/*
 * Runs a checkout screen that gathers buyer contact fields, a pickup or home-delivery choice with
 * a delivery provider, a cash or card payment with a payment provider, and an optional coupon,
 * then sends a purchase request through FinalizePurchasePresenter. onCreate caches settings and
 * the account from the hosting MenuActivity. onViewCreated reads the cart, filters providers by
 * subtotal, creates the dialogs and then sets up views, listeners and validators in that order.
 * The confirm button validates the fields, fills a PurchaseRequestBuilder, checks the shop
 * schedule and the payment provider, and starts the request. Presenter callbacks redraw prices,
 * show feedback popups and finish payment, while EventBus events, received only between onResume
 * and onPause, resend the purchase, finish it after a feedback dialog closes, or refresh data
 * after login.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13401.model.account.AccountAddress
import com.ralvevex.app13401.model.eventbus.login.LogInEvent
import com.ralvevex.app13401.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13401.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13401.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13401.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13401.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.coupon.CouponType
import com.ralvevex.app13401.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13401.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13401.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13401.model.tool.isOpenNow
import com.ralvevex.app13401.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13401.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13401.util.PendingUIExecutor
import com.ralvevex.app13401.util.setTermsLabelLinkSpan
import com.ralvevex.app13401.util.showFeedbackPopup
import com.ralvevex.app13401.util.countryName
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.optionalView
import com.ralvevex.app13401.util.extension.android.trimmedText
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.formatDiscountedPrice
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.userCountry
import com.ralvevex.app13401.util.validation.CellPhoneValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.EmptyEditTextValidator
import com.ralvevex.app13401.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.ralvevex.app13401.view.coupon.BaseCouponView
import com.ralvevex.app13401.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layout, the mandatory-field marking, the button selection styling and the
 * three progress states; the presenter reports results back through the contract's on* callbacks.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {
    protected abstract val layoutId: Int
    protected abstract val termsAndPrivacyTextColor: Int

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val rootLayout: LinearLayout by view(R.id.root_view_container)

    protected val logInBtn: Button by view(R.id.log_in_btn)
    /**
     * Nullable and only touched with ?., so initViewsVisibility works whether or not the layout
     * has this divider.
     */
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)

    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)

    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)

    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)

    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)

    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)

    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)
    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer: View by view(R.id.payment_type_container)

    private val commentEt: EditText by view(R.id.comment_et)

    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)

    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)

    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn: View by view(R.id.confirm_btn)

    /**
     * Error and finish steps after a purchase response go through runPending on this executor
     * instead of running directly; the constructor value is passed through unchanged.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    private lateinit var presenter: FinalizePurchasePresenter

    /**
     * The purchase defaults start unselected and are first set by initPaymentMethods and
     * initDeliveryOptionsView.
     */
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * Stays -1 until a payment provider is chosen or defaulted; confirmPurchase refuses a card
     * payment while it is below zero.
     */
    private var paymentProvider = -1
    private var deliveryType = DeliveryType.NOT_SELECTED

    protected lateinit var menuController: MenuController
    private lateinit var accountManager: AccountManager

    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var userInfoValidator: ValidationHelper
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var cart: List<ProductModel>
    protected lateinit var providers: List<DeliveryProvider>

    private var selectedDeliveryProvider: DeliveryProvider? = null

    protected var brandColor = -1
    protected var isAccountExist = false

    /**
     * Pricing inputs are written by initShippingPrice and the coupon callbacks and read by
     * initPrice, so any change must be followed by initPrice to reach the screen.
     */
    private var isMinimumPriceEnabled = false
    private var valueDiscount = 0.0
    private var shippingPrice = 0.0
    private var minPriceForFreeShipping = 0.0

    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    /**
     * Set only in onRequestMakePurchaseSuccess; finishPurchase reads it, including when it is
     * reached later from onDismissDialogEvent.
     */
    private lateinit var response: PurchaseResponse
    private lateinit var appSettings: AppSettings

    /**
     * Handed to the provider dialog, which calls it with the chosen provider; it stores the
     * provider, recomputes shipping and totals, and closes the dialog.
     */
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = { provider ->
        selectedDeliveryProvider = provider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * The isAdded check stops the single dialog instance from being shown a second time while it
     * is already attached.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded)
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
    }

    protected val isDeliverySelected
        get() = deliveryType == DeliveryType.DELIVERY

    protected abstract fun setMandatoryFields()
    protected abstract fun initButtonsBackground()
    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)

    /**
     * Address inputs count only for home delivery. Because && short-circuits, later validators are
     * not evaluated once an earlier one fails; for example, invalid contact data means the address
     * and terms checks do not run.
     */
    private val areAllFieldsValid: Boolean
        get() {
            return if (isDeliverySelected) {
                userInfoValidator.isValid() && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid()
            } else userInfoValidator.isValid() && agreeTermsValidator.isValid()
        }

    /**
     * Read once on first use, so reassigning appSettings in onLogInSuccessEvent does not change
     * this value.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable }

    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()

    /**
     * The host activity must be a MenuActivity, because the cast throws otherwise; settings,
     * account manager, brand colour and account presence are cached here for use by the later
     * setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist()
    }

    /**
     * Inflates the subclass layout with attachToRoot false, leaving the fragment manager to attach
     * the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * The order matters: the cart must be read before initDeliveryProviders sums it. The provider
     * dialog must exist before initViews, because initDeliveryMethods can open it right away.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        toolbar.title = getString(R.string.CHECK_OUT)

        // A missing argument gives an empty cart, so the subtotal is 0 and only providers with a
        // minimum of 0 or less remain.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are fetched only for a logged-in account when purchase feedback is
        // enabled in settings.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }
        initDeliveryProviders()
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * Sums the cart in the current currency and keeps providers that have shipment prices and
     * whose minimum order fits. For example, items of 20 and 15 give 35, so a provider with
     * minimum 40 is dropped and one with minimum 30 stays.
     */
    private fun initDeliveryProviders() {
        val currencyId = menuController.currency.id
        val subtotalPrice = cart.fold(0.0, { acc, product -> acc + product.totalPrice(currencyId) })

        providers = menuController.appConfigStorage.deliveryProviders.filter { provider ->
            provider.shipmentPrices != null && provider.minimumPriceForThisShipping(currencyId) <= subtotalPrice
        }
    }

    /**
     * initButtonsBackground runs before the delivery and payment setup, which call selectButton
     * and unSelectButton. The last line makes the root animate size changes when containers become
     * gone.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        setTermsLabelLinkSpan(agreeWithTermsTv, fragmentManager)
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * The login button, its divider and the create-account checkbox are shown only to guests, and
     * this runs again after login.
     */
    private fun initViewsVisibility() {
        logInBtn.visibleIf(!isAccountExist)
        dividerAfterLogInBtn?.visibleIf(!isAccountExist)
        createAccountCb.visibleIf(!isAccountExist)
    }

    /**
     * Pickup wins over delivery when both are offered. Delivery needs the setting plus at least
     * one provider left after filtering; for example, with pickup off and one provider, DELIVERY
     * is chosen, the first provider is taken and the provider dialog opens.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryAvailable = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()

        deliveryType =
            if (isPickFromStoreAvailable) DeliveryType.PICK_FROM_STORE
            else if (isDeliveryAvailable) DeliveryType.DELIVERY
            else DeliveryType.NOT_SELECTED

        (isPickFromStoreAvailable || isDeliveryAvailable).let {
            deliveryMethodContainer.visibleIf(it)
            // Shows or collapses the address block to match the type just chosen.
            animateDeliveryAddressVisibility()
        }

        deliverToHomeBtn.visibleIf(isDeliveryAvailable)
        pickFromStoreBtn.visibleIf(isPickFromStoreAvailable)

        if (isDeliveryAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // Saved address or device country is filled in only when home delivery can be offered
            // at all.
            initDeliveryAddressContainer()
        }

        initDeliveryMethods()
    }

    /**
     * Showing makes the view visible before scaling it up to 1. Hiding scales it down to 0 and
     * then sets it gone at the end, so it no longer takes layout space.
     */
    private fun animateDeliveryAddressVisibility() {
        val container = deliveryAddressContainer
        if (isDeliverySelected) {
            container.animate()
                .withStartAction { container.visible() }
                .scaleX(1f)
                .scaleY(1f)
                .start()
        } else {
            container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { container.gone() }
                .start()
        }
    }

    /**
     * Runs at setup and on every delivery button tap. For home delivery it resets the provider to
     * the first one and reopens the provider dialog, and then it recomputes shipping either way.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener.invoke()
        }
        initShippingPrice()
    }

    /**
     * Open so subclasses can replace it. By default the first configured provider's type value
     * becomes the choice, or -1 when the list is null or empty, and taps in the adapter overwrite
     * paymentProvider.
     */
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.let { rv ->
            rv.setHasFixedSize(true)
            rv.layoutManager = LinearLayoutManager(rv.activity)
            val adapter = ShopPaymentTypeAdapter(menuController) {
                paymentProvider = it
            }
            appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let { paymentProviders ->
                adapter.addAll(paymentProviders)
                paymentProvider = paymentProviders.firstOrNull()?.type?.value() ?: -1
            }
            rv.adapter = adapter
        }
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * restoreAccount is asserted non-null because this branch runs only when the account manager
     * reports an account.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash is preferred: it is selected and the card list is hidden when available, and card is
     * selected only if cash was not. When neither is available the type stays NOT_SELECTED, and
     * updatePaymentType highlights the cash button for any type other than card.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.visible()
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.visible()
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * With a provider and home delivery chosen, loads the free-shipping rule, threshold and price
     * in the current currency and shows the provider name. With no provider, shipping drops to 0.
     * initPrice then redraws the totals.
     */
    private fun initShippingPrice() {
        selectedDeliveryProvider?.let { provider ->
            if (isDeliverySelected) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId)
                shippingPrice = provider.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = provider.name
            }
        } ?: kotlin.run { shippingPrice = 0.0 }
        initPrice(shippingPrice)
    }

    /**
     * A logged-in account's saved address fills the fields; a guest gets only the country derived
     * from the device.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.accountAddress?.let { savedAddress ->
                deliveryAddressContainer.apply {
                    address = savedAddress.address
                    city = savedAddress.city
                    country = savedAddress.country.countryName
                    zipCode = savedAddress.zipCode
                }
            }
        } else {
            deliveryAddressContainer.country = context!!.userCountry.countryName
        }
    }

    /**
     * Example: cart 35, shipping 5, minimum price enabled with threshold 30 gives 35 >= 30, so
     * shipping shows 0 and the total is 35. With a discount of 4 the total becomes 31. Without the
     * threshold rule it would be 35 + 5 - 4 = 36. The subtotal line always shows the cart sum
     * alone.
     */
    private fun initPrice(shippingCost: Double) {
        val totalPrice = calcTotalPrice()
        val currency = menuController.currency

        subTotalPriceTv.text = formatPrice(currency, totalPrice)

        val finalShipping = if (isMinimumPriceEnabled && totalPrice >= minPriceForFreeShipping) 0.0 else shippingCost

        deliveryTitleTv.visibleIf(isDeliverySelected)
        deliveryPriceTv.apply {
            visibleIf(isDeliverySelected)
            text = formatPrice(currency, finalShipping)
        }

        val totalOrderPrice = formatPrice(currency, totalPrice + finalShipping)

        if (valueDiscount != 0.0) {
            discountTitleTv.visible()

            discountPriceTv.apply {
                visible()
                text = formatDiscountedPrice(currency, valueDiscount)
            }

            totalPriceTv.text = formatPrice(currency, totalPrice + finalShipping - valueDiscount)
        } else {
            discountTitleTv.gone()
            discountPriceTv.gone()
            totalPriceTv.text = totalOrderPrice
        }
    }

    private fun calcTotalPrice() = cart.fold(0.0) { acc, product ->
        acc + product.totalPrice(menuController.currency.id)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter(): FinalizePurchasePresenter {
        return presenter
    }

    /**
     * Guards against showing the single login dialog instance twice.
     */
    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * The card provider list is made visible before it scales up, and it becomes gone only after
     * the scale-down ends.
     */
    private fun showCardPayments() =
        paymentTypeContainer.let { container ->
            container.visible()
            container.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }

    private fun hideCardPayments() =
        paymentTypeContainer.let { container ->
            container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { container.gone() }
                .start()
        }

    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider makes initShippingPrice set shipping to 0 for pickup.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Validates first and only then builds the delivery part. Address and provider id are added
     * only for home delivery, and contact info is always added. The builder is kept in a field so
     * requestMakePurchase and onFinalizePurchaseEvent can reuse it, and payment fields are added
     * there so the latest choice is sent.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val delivery = PurchaseDelivery()
            delivery.deliveryType =
                if (isDeliverySelected) DeliveryType.DELIVERY
                else DeliveryType.PICK_FROM_STORE

            if (isDeliverySelected && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(delivery)
            }
            initDeliveryInfo(delivery)
            activity?.hideKeyboard()

            purchaseRequestBuilder = PurchaseRequestBuilder().apply {
                setProducts(cart)
                setDelivery(delivery)
                setComment(commentEt.text.toString())
                setCouponCode(couponView.getCouponCode())
                setCreateAsNewClient(createAccountCb.isChecked)
            }
            confirmPurchase()
        }
    }

    /**
     * Copies the typed address into a new AccountAddress. The provider is asserted non-null, so
     * home delivery needs a selected provider by this point.
     */
    private fun initPurchaseDelivery(delivery: PurchaseDelivery) {
        AccountAddress().apply {
            country = deliveryAddressContainer.country
            city = deliveryAddressContainer.city
            address = deliveryAddressContainer.address
            zipCode = deliveryAddressContainer.zipCode
        }.let { address -> delivery.address = address }
        val deliveryProviderId = selectedDeliveryProvider!!.id
        delivery.shipmentProviderId = deliveryProviderId
    }

    /**
     * Contact fields are sent trimmed, in first name, last name, phone, email order.
     */
    private fun initDeliveryInfo(delivery: PurchaseDelivery) {
        DeliveryInfo(
            trimmedText(firstNameEt),
            trimmedText(lastNameEt),
            trimmedText(phoneEt),
            trimmedText(emailEt)
        ).let { deliveryInfo -> delivery.deliveryInfo = deliveryInfo }
    }

    /**
     * When the shop is not open at all hours, a missing schedule counts as closed and stops the
     * purchase with an info toast. A card payment with no provider chosen is also stopped.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (!appSettings.isShopAvailableAllTime) {
            val isOpen = menuController.appConfigStorage.shopSchedule?.isOpenNow(menuController.appConfigStorage.timeOffset) ?: false
            if (!isOpen) {
                showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }
        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Needs purchaseRequestBuilder to have been built by onAddPaymentInfoClicked, because the
     * lateinit field throws before that. Progress starts before the request, and the current
     * payment type and provider are applied each time.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.apply {
            setPaymentType(paymentType.type)
            setPaymentProvider(paymentProvider)
        }.let { request ->
            presenter.requestMakePurchase(request.build())
        }
    }

    /**
     * Hides the host activity's menu group while checkout is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) =
        menu.setGroupVisible(R.id.group_menu_activity, false)

    /**
     * Only active models are kept, and a later model for the same place replaces an earlier one.
     * The BEFORE set is shown at once, while the AFTER set waits for a successful purchase.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        feedbackResponse
            .filter { it.isActive }
            .forEach { model ->
                when (model.typeOfShow) {
                    FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = model
                    FeedbackShowPlace.AFTER -> afterFeedbackQuestions = model
                }
            }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) =
        showErrorToast(context!!, errorId, errorMsg)

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon only zeroes shipping and redraws. Other coupon types are sent to the
     * presenter to compute discounted products against the cart.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * The discount is stored and the totals are redrawn with the current shipping price.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is created on every call, so each coupon result replaces the previously listed
     * products.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) =
        DiscountedProductRecyclerAdapter(menuController).let { adapter ->
            discountedProductsRv.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            adapter.addAll(productModels)
        }

    override fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * With AFTER feedback pending, finishing waits until onDismissDialogEvent sees that popup
     * closed; otherwise it finishes at once.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        afterFeedbackQuestions?.let { questions ->
            showFeedbackPopup(childFragmentManager, questions)
        } ?: finishPurchase()
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    /**
     * With no redirect URL and no parameters the order is completed locally; otherwise the
     * presenter runs the payment flow with the response.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else presenter.runPayment(activity!!, menuController, response)
        }
    }

    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() =
        deliveryProviderDialogFragment.dismiss()

    /**
     * Terms errors appear in tvWithErrorMsg. The user-info helper groups phone, first name, last
     * name and email checks, and areAllFieldsValid evaluates them together.
     */
    private fun initValidators() {
        agreeTermsValidator =
            NotSelectedCheckboxValidator(agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        userInfoValidator = ValidationHelper()
            .add(CellPhoneValidator(phoneTil, phoneEt))
            .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(
                EmailValidator(
                    emailEt,
                    emailTil,
                    defaultStrokeColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                    errorStrokeColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)
                )
            )
    }

    /**
     * Resends the purchase with the builder from the last confirm, applying the current payment
     * choice again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only closing an AFTER feedback dialog finishes the purchase; other dismissals are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Refreshes cached settings and account state, fills profile fields and hides guest-only
     * controls. The address fields and delivery setup are not redone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * An empty code is rejected locally, and anything else is checked by the presenter against the
     * cart.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isNotEmpty()) {
            presenter.requestCouponDiscount(couponText, cart)
        } else showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
    }

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName

        /**
         * Key shared by getArgumentsBundle and the read in onViewCreated.
         */
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Copies the cart into an ArrayList because putParcelableArrayList takes that type, and stores
     * it under the same key onViewCreated reads.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val args = Bundle()
        args.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return args
    }
}
