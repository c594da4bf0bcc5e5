/*
 * Lists a product's sub-products with a free-component counter and adds the product to the cart
 * when the user leaves through the shopping dialog. onViewCreated reads the product from the
 * arguments, builds the adapter and then refreshes the counter. The add button opens the shop
 * template's dialog as a child fragment. The dialog's events arrive here while this fragment is
 * registered between onStart and onStop. Each handler fills the picked sub-products, adds the
 * product to the cart and may navigate. Subclasses supply the layouts and toolbar title, and may
 * override the decoration and counter text.
 */
package com.ralvevex.app13401.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13401.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13401.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13401.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.shop.GoToCartEvent
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13401.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13401.recycler.OnUpdateListener
import com.ralvevex.app13401.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13401.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated; EventBus registration in onStart comes later, so handlers always
     * see it set.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter
    private val freeCounterTv by view<TextView>(R.id.free_counter_text)
    private val recycler by view<RecyclerView>(R.id.sub_product_recycler)
    protected val addToCartBtn by view<Button>(R.id.add_to_cart_btn)

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The arguments must come from getArgumentsBundle: missing arguments or a missing key cast
        // null to ProductModel and throw.
        product = arguments?.getParcelable(PRODUCT_EXTRA) as ProductModel
        initRecycler()

        val appSettings: AppSettings = menuController.appConfigStorage.appSettings
        // With hidden prices or catalog mode the button is gone; the listener is still attached
        // but cannot be clicked.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.gone()
        }
        addToCartBtn.setOnClickListener(this)

        // Must follow initRecycler, because the counter update calls into recyclerAdapter.
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // A subclass returning null gets no decoration at all.
        createIngredientItemDecoration()?.let { recycler.addItemDecoration(it) }
    }

    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        // The dimension is truncated to whole pixels, e.g. 12.6 becomes 12.
        return SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    /**
     * Called on view creation and on each UpdateFreeCounterEvent, so the counter follows picks
     * made in the list.
     */
    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        val freeComponentsCount = product.availableFreeComponents()
        freeCounterTv.apply {
            text = getFreeCounterText(freeComponentsCount)
            // The counter shows only when at least one free component is left.
            visibleIf(freeComponentsCount > 0)
        }
        // Free state is on only for counts from 1 to numberOfFreeComponents: with 3 allowed, 2
        // left gives true, while 0 or 4 gives false.
        recyclerAdapter.updateSubProductFreeState(freeComponentsCount > 0 &&
                freeComponentsCount <= product.numberOfFreeComponents)
    }

    protected abstract fun getLayoutId(): Int

    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    protected abstract fun setToolbarTitle(title: String)

    override fun update() {
        Timber.d("onActionButtonClicked")
        // Posted to the recycler, so the full refresh runs later on the main thread, outside the
        // callback that triggered it.
        recycler.post {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        preventMultipleClick(v)
        // The template decides which dialog subclass appears; it is shown as a child fragment
        // under the base TAG.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added before navigating home and then to the shop categories.
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same as continue shopping, but navigation ends at the cart.
        performAddProduct()
        menuController.navigationController.apply {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        // Adds the product without navigating.
        performAddProduct()
    }

    /**
     * Each of the three handlers calls this, so every received event adds the product again. Picks
     * are filled first so the cart receives them.
     */
    private fun performAddProduct() {
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter in the menu each time it is prepared; the options callbacks
        // need setHasOptionsMenu(true) from onCreate.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @LayoutRes
    protected abstract fun getMenuLayoutId(): Int

    /**
     * Builds arguments under the key onViewCreated reads.
     */
    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        return Bundle().apply {
            putParcelable(PRODUCT_EXTRA, productModel)
        }
    }

    /**
     * Always reports false for this fragment through OnDrawerOptionEnabled.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

}
