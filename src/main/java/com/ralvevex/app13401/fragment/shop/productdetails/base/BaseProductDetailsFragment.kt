/*
 * Shows one shop product: it loads the product through a presenter, then fills in the title,
 * description, price, discount badge, proposed products, and the wish, share and chat buttons, and
 * it handles adding the product to the cart. onViewCreated creates the presenter and asks it for
 * the product by id. The presenter answers through onProductInfoReceived, which syncs the product
 * with the cart and renders it. When the product has dimensions, onProductReceived asks for them,
 * and onGetDimensionsSuccess then sets up the picker and the price. Cart events from EventBus
 * arrive only between onStart and onStop; each adds the product to the cart and then navigates.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13401.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13401.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13401.model.shop.DimensionsModel
import com.ralvevex.app13401.model.shop.Discountable
import com.ralvevex.app13401.model.shop.GoToCartEvent
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13401.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13401.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13401.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13401.model.tool.ProductCartManager
import com.ralvevex.app13401.model.tool.ShareMessageBuilder
import com.ralvevex.app13401.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13401.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13401.recycler.util.initPriceProductDetails
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.ShareHelper
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.util.toast.showToast
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.view.ItemPickerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the layouts, wish icons, title handling, picker visibility and gallery
 * position handling; everything else about the product screen lives here.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    /**
     * Created in onViewCreated, so each new view hierarchy gets a fresh presenter bound to this
     * view.
     */
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    /**
     * Assigned in onCreate by casting the hosting activity, so this fragment can only be hosted by
     * a MenuActivity.
     */
    protected lateinit var menuController: MenuController
    private lateinit var productCartManager: ProductCartManager
    /**
     * Set only in onProductInfoReceived; any member that reads it earlier throws because it is
     * lateinit.
     */
    protected lateinit var productModel: ProductModel
    /**
     * Kept so that onPause can cancel a running share and permission results can be forwarded to
     * it.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * The flag lives on the fragment instance and outlives its view, so when the view is recreated
     * the stored product is re-rendered instead of requested again.
     */
    private var isDataLoaded = false
    private var isPriceHidden = false

    /**
     * Lazy, so stock is read from productModel once on first access; later changes to the
     * product's stock do not update this value.
     */
    protected val isOutOfStock by lazy { productModel.isOutOfStock() }
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)
    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)

    private val progressView: View by view(R.id.progress_bar)
    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuLayoutId(): Int

    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)
    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)
    protected abstract fun setCurrentItem(position: Int)
    /**
     * Cached on first access, so a currency that appears later still counts as unavailable.
     */
    private val isCurrencyAvailable: Boolean by lazy { menuController.currency != null }

    private val isShopAsCatalog by lazy { menuController.appConfigStorage.appSettings.isShopAsCatalog }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = BaseProductDetailsPresenter(this, menuController)

        itemPickerView.setupPickerMode(menuController.shopTemplate)

        // With no arguments the id falls back to 0, and that 0 is passed to the presenter
        // unchanged.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        initViewClickListeners()

        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        // The picker dialog is attached to this fragment's fragmentManager, not the child manager.
        itemPickerView.setOnClickListener { itemPickerView.showPicker(fragmentManager) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Runs each time the menu is prepared, so the cart counter reflects items added since the
        // last draw.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?

    protected abstract fun isPickerVisible(): Boolean

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so cart events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any pending share work so that it does not finish after the screen is paused.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter {
        return presenter
    }

    protected open fun onProductReceived() {
        progressView.gone()
        contentView.visible()
        wishFab.visible()
        setWishButton(productModel.isWished)
        // The description view is optional in a layout; when present, it falls back to a
        // placeholder string and gets clickable links.
        view?.findViewById<TextView>(R.id.productDescription)?.let {
            it.text = productModel.simpleDescription() ?: it.context.getString(R.string.NO_DESCRIPTION)
            it.makeTextViewWithHyperlink()
        }
        productTitleTv.text = productModel.name
        // Prices are hidden when the app setting says so or when no currency is available;
        // initAddToCartButton reads this, so it must be set first.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable
        initPropositions()

        showDiscountBadgeIfNeed(productModel)
        // The dimension list comes back asynchronously through onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * For products with dimensions, the badge follows the lowest-priced dimension for the current
     * currency and is hidden when there is none. Otherwise it follows the product's own discount.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            val currentDimension = model.lowestPriceDimension(menuController.currency.id)
            if (currentDimension != null) {
                if (currentDimension.isDiscounted) {
                    showDiscountView(currentDimension.discount.toInt())
                }
            } else {
                discountBadgeTv.gone()
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt())
            } else {
                discountBadgeTv.gone()
            }
        }
    }

    /**
     * The discount is converted with toInt, so a fractional value such as 15.7 is shown as 15.
     */
    private fun showDiscountView(discount: Int) {
        with(discountBadgeTv) {
            visible()
            text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }

    /**
     * Hides the section when both lists are empty. Otherwise it shows a horizontal list with the
     * set products when there are any, and falls back to the additional products. For example, no
     * set products and 3 additional ones shows those 3; the two lists are never combined.
     */
    private fun initPropositions() {
        val additionalProducts = productModel.additionalProducts
        val otherProducts = productModel.productsForSet

        if (otherProducts.isEmpty() && additionalProducts.isEmpty()) {
            propositionRv.gone()
            propositionTitleTv.gone()
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRv.setHasFixedSize(true)
            propositionRv.layoutManager = LinearLayoutManager(propositionRv.context, LinearLayoutManager.HORIZONTAL, false)
            propositionRv.adapter = adapter
            val spacesItemDecoration = StartEndSpacesItemDecoration(propositionRv.resources
                    .getDimension(R.dimen.proposition_recycler_item_margin).toInt())
            propositionRv.addItemDecoration(spacesItemDecoration)
            adapter.addAll(if (!otherProducts.isEmptyOrNullCollection()) otherProducts else additionalProducts)
        }
    }

    /**
     * Returns false when the selected dimension is out of stock, which stays picked as the picker
     * shows it; otherwise bumps that dimension's quantityInCart by one and marks it picked. Every caller
     * adds the product to the cart only on true.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(context!!, R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            return false
        }

        // The out-of-stock check above already covers dimension products, so the picker's
        // selection here is known to be in stock.
        if (productModel.hasAnyDimension) {
            val selectedDimension = itemPickerView.selectedDimension
            selectedDimension.quantityInCart = selectedDimension.quantityInCart + 1
            productModel.pickedDimension = selectedDimension
        }
        return true
    }

    /**
     * Products without dimensions never count as out of stock here; whole-product stock instead
     * hides the add button in initAddToCartButton.
     */
    private fun isDimensionOutOfStock() = if (productModel.hasAnyDimension) itemPickerView.selectedDimension.isOutOfStock() else false

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * The product's own price is used when the product is out of stock, has no dimensions, or the
     * picker has unselected options; only a complete selection uses the picked dimension's price.
     * The chat and share messages both use this price.
     */
    private fun currentFormattedPrice() = if (productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected) {
        formatPrice(menuController.currency, productModel as Discountable)
    } else {
        formatPrice(menuController.currency, productModel.pickedDimension as Discountable)
    }

    private fun initOutOfStock() {
        // Whether the picker shows is decided by the subclass, independent of stock.
        outOfStockTv.visibleIf(isOutOfStock)
        itemPickerView.visibleIf(isPickerVisible())
    }

    private fun initAddToCartButton() {
        // Any one of hidden prices, no stock or catalog-only mode removes the button entirely.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            addToCartBtn.gone()
        } else {
            addToCartBtn.visible()
            addToCartBtn.setOnClickListener(mOnAddToCartListener)
        }
    }

    private fun dimensionsExists() = productModel.hasAnyDimension

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // Forwards the result to the active share helper, if any, so that a share waiting on a
        // permission can continue.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        // The message carries the current price; users without an account are sent to sign in
        // instead of to the chat.
        val message = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigationController = menuController.navigationController
        if (menuController.accountManager.isAccountExist()) {
            navigationController.goAdminChatRoom(message)
        } else navigationController.goLoginSignIn()
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        // Guards against a double tap starting two shares.
        preventMultipleClick(shareFab)

        val shareConfig = menuController.appConfigStorage.appSettings.shareConfig
        val message = ShareMessageBuilder.createShareProductMessage(context!!, shareConfig, productModel, currentFormattedPrice())
        // Each click builds a new helper, which replaces the one onPause and permission results
        // refer to.
        shareHelper = ShareHelper(this, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        preventMultipleClick(wishFab)
        // The state is read before the toggle, so the icon flips immediately and the request asks
        // for the opposite: a wished product is removed, an unwished one is added.
        val isWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        // The sticky post keeps the latest wish state in EventBus, so subscribers that register
        // later still receive it.
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses customise rendering through onProductReceived. The order matters:
     * productModel must be assigned before onProductReceived reads it, and initAddToCartUi must
     * run after it because it depends on isPriceHidden.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()

        shareFab.visible()
        onProductReceived()

        initAddToCartUi()
        setTitle(product.name)

        // Without dimensions, or when out of stock, the price is shown now from the product.
        // Otherwise the price waits for onGetDimensionsSuccess.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.gone()
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // For out-of-stock products the dimensions are ignored, leaving the picker hidden.
        // Otherwise the first available dimension is preselected and priced; when there is none,
        // the picker gets an empty option list.
        if (!isOutOfStock) {
            val displayDimension = productModel.firstAvailableDimension()
            itemPickerView.initPicker(productModel, dimensionsModels, this)
            itemPickerView.updateAvailableValue(displayDimension?.options.orEmpty())
            productModel.pickedDimension = displayDimension
            initPriceProductDetails(isPriceHidden, productModel, menuController, displayDimension, productPriceTv, oldPriceTv)
        }
    }

    private fun setWishButton(isWished: Boolean) {
        // Picks the icon variant that matches the wish state.
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        // Opens the gallery at the tapped image; the position the gallery returns comes back in
        // onActivityResult.
        startActivityForResult(menuController.shopTemplate.createFullscreenImageGalleryIntent(context!!, productModel.files, position),
                PRODUCT_IMAGES_FULLSCREEN_REQUEST_CODE, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PRODUCT_IMAGES_FULLSCREEN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful result moves the pager, using the returned position or 0 when
                // the extra is absent.
                setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
            }
        }
    }

    override fun updatePrice(dimension: Dimension?) {
        // Re-renders the price for the given dimension; a null dimension is passed through as is.
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    /**
     * Both cart events go through prepareProductForCart; on failure nothing is added and the
     * screen stays. On success, navigation first goes to the home page and then opens the
     * destination.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            with(menuController.navigationController) {
                goHomePage()
                goShopCategory()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            with(menuController.navigationController) {
                goHomePage()
                goMyCart()
            }
        }
    }

    /**
     * Dimension products need every option chosen first. Products with components go to the
     * ingredients screen; all others open the shopping dialog, which does not change the cart
     * here.
     */
    private val mOnAddToCartListener = View.OnClickListener { view ->
        preventMultipleClick(view)

        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }

        if (productModel.hasComponents) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    private fun showShoppingPopup() {
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Protected so subclasses can start the ingredients flow. The cart bookkeeping runs first, and
     * a failure stops navigation.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        if (this.prepareProductForCart()) {
            menuController.navigationController.goSubProducts(productModel)
        }
    }

    protected abstract fun setTitle(title: String?)

    /**
     * Stores the id under the same key that onViewCreated reads back.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val extras = Bundle()
        extras.putInt(PRODUCT_ID_EXTRA, productId)
        return extras
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the gallery's result.
         */
        private const val PRODUCT_IMAGES_FULLSCREEN_REQUEST_CODE = 1
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * The navigation drawer is turned off on this screen.
     */
    override fun isDrawerEnabled() = false
}
