/*
 * Shows the shopping cart as a list with a total line, and leaves the layout, title and empty
 * state to subclasses. On view creation it reads the cart from the menu controller's cart manager,
 * builds the adapter over that list and fills in the total. Later, the adapter callback, EventBus
 * events and presenter replies all edit that same list and redraw. Wish taps flip the local flag
 * first and then ask the presenter to add or remove. EventBus events are only delivered between
 * onStart and onStop.
 */
package com.ralvevex.app13401.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13401.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13401.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.toast.showErrorToast as showErrorToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(),
    CartContract.View {

    companion object {
        val TAG = BaseCartFragment::class.java.simpleName
    }

    /**
     * Loaded in onViewCreated; any method reading it before then throws on the lateinit access.
     */
    private lateinit var cart: ArrayList<ProductModel>
    protected lateinit var menuController: MenuController

    private lateinit var presenter: CartContract.Presenter
    private lateinit var recyclerAdapter: CartProductAdapter

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price)
    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Throws ClassCastException if the host activity is not a MenuActivity; every later step
        // relies on this controller.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = CartPresenter(this, menuController)

        // Must be read before initRecycler and setTotalPrice, which both use cart.
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)

        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recycler.itemAnimator = null

        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)

        // Set after the template calls, so these listeners replace any the template put on the
        // same buttons.
        checkout.setOnClickListener {
            menuController.navigationController.goFinalize()
        }
        continueShoppingBtn.setOnClickListener {
            menuController.navigationController.goShopCategory()
        }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The adapter gets the same list reference and calls update() back, which refreshes the
        // empty state, the total and the rows.
        recyclerAdapter = CartProductAdapter(
                cart,
                menuController,
                { update() })
        recycler.adapter = recyclerAdapter

        val context = recycler.context
        recycler.layoutManager = LinearLayoutManager(context)

        // getDimension gives pixels as a float and toInt truncates, so 12.75 becomes 12.
        val bottomPadding = recycler.resources
                .getDimension(getBottomPaddingRes())
                .toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(bottomPadding))
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the subscriber methods only fire while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        showEmptyIfNeed()

        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only ever shows the empty view; nothing here hides it again when items come back.
     */
    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Takes effect because onCreate called setHasOptionsMenu(true).
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Refreshes the empty state, the total line and the rows after the cart list has been changed
     * in place.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val totalCount = cart.size
        // Fills the format string with the item count, the plural word for that count and the
        // formatted sum; two items at 10.0 and 5.5 give count 2 and a total of 15.5.
        totalPriceView.text = String.format(getString(R.string.TOTAL_PRODUCT_PRICE),
            totalCount.toString(),
            resources.getQuantityString(R.plurals.ITEM, totalCount),
            formatPrice(menuController.currency, calcTotalPrice()))
    }

    private fun calcTotalPrice(): Double {
        // Asks each product for its total in the current currency id and adds them up; an empty
        // cart gives 0.0.
        return cart.sumByDouble { it.totalPrice(menuController.currency.id) }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToastHelper(context!!, errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Flips the flag on every cart item with this id, so repeated entries of one product stay
        // in step.
        cart.filter { it.id == productId }.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")

        val product = event.product
        // The old status decides both the new local flag and which request is sent: a product that
        // was wished gets a removal request.
        val oldWishStatus = product.isWished
        cart.filter { it.id == product.id }.forEach { it.isWished = !oldWishStatus }
        recyclerAdapter.notifyDataSetChanged()

        if (oldWishStatus) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields must be non-null, or !! throws NullPointerException before the cart is
        // touched.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    /**
     * Subclasses may override this to change the space added after rows.
     */
    protected open fun getBottomPaddingRes(): Int {
        return R.dimen.cart_recycler_item_bottom_space
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun setTitle(title: String)

    protected abstract fun showEmptyView()

    override fun isDrawerEnabled(): Boolean = false
}
