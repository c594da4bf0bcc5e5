/*
 * Shows a paginated, searchable product list for one shop category, with pull-to-refresh,
 * wish-list toggling and placeholder states. Subclasses supply the toolbar, menu layout, layout
 * manager and last-visible-position lookup, and this base class wires them to the RecyclerView.
 * Presenter callbacks replace or append adapter data, then syncUiState chooses whether the list,
 * the brand placeholder or the empty placeholder is visible. The isLoading and isMoreDataAvailable
 * flags decide when another page may be requested. The category must come from arguments built by
 * getCategoryArgumentsBundle, and menuController must be set in onAttach before onCreate builds
 * the adapter.
 */
package com.ralvevex.app13401.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app13401.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13401.util.initLogo
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.hideKeyboard
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.AnimatedSearchView
import com.ralvevex.app13401.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(),
        ProductListContract.View {

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName
        /**
         * Key under which getCategoryArgumentsBundle stores the category and onViewCreated reads
         * it back.
         */
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        const val SPAN_COUNT = 2
    }

    private lateinit var presenter: ProductListContract.Presenter
    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    protected lateinit var shopCategory: ShopCategoryModel

    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)

    /**
     * True only while a next-page request is pending; loadMoreItems sets it and every presenter
     * callback clears it.
     */
    private var isLoading = false
    /**
     * Cleared once a response reports isLast, which stops further page loads.
     */
    private var isMoreDataAvailable = true

    /**
     * Assigned in onPrepareOptionsMenu and later used by the search view's open-state callback.
     */
    private lateinit var menu: Menu
    private lateinit var adapter: FilterableProductsListAdapter<*>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onCreate, which uses menuController to build the adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter is built in onCreate, so it outlives view recreation; getCategoryProducts
        // requests data only when it is empty.
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so the subscriber methods only run while the
        // view exists.
        EventBus.getDefault().register(this)
        // A missing category argument ends in an exception rather than a null category.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA)
            ?: throw TypeCastException("null cannot be cast to non-null type com.ralvevex.app13401.model.shop.ShopCategoryModel")
        presenter = ProductListPresenter(this, menuController)
        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        // The brand is prepared but stays hidden until calculateUiState returns SHOW_BRAND.
        brandPlaceholderView.gone()
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)
        // initRecycler runs here, before initToolbar, so the RecyclerView has its adapter and
        // layout manager before any data arrives.
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        // Each text change filters the adapter and resyncs, so a query with no matches switches to
        // SHOW_EMPTY.
        animatedSearchView.onTextChange = {
            adapter.filterList(it)
            syncUiState()
        }
        // Hides the product-list menu group while search is open and shows it again on close.
        animatedSearchView.onOpenStateChanged = {
            menu.setGroupVisible(R.id.group_menu_product_list, !it)
        }
    }

    protected abstract fun initToolbar()

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = getChildLayoutManager()
        // The cast requires subclasses to return a LinearLayoutManager or a subclass of it, such
        // as GridLayoutManager; any other type throws ClassCastException.
        recyclerView.addOnScrollListener(getRecyclerListener(
                getChildLayoutManager() as LinearLayoutManager,
                this))
    }

    protected abstract fun getChildLayoutManager(): RecyclerView.LayoutManager?

    override val isNeedToLoadMore: Boolean get() {
        // With 20 items and last fully visible position 19, 19 + 1 == 20, so the end of the list
        // counts as reached.
        val isLoadReached = findLastCompletelyVisibleItemPosition() + 1 == adapter.itemCount
        return !isLoading && isMoreDataAvailable && isLoadReached
    }

    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    override fun loadMoreItems() {
        isLoading = true
        // The last item id acts as the cursor, and true marks this as a follow-up page request.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.getLastItemId(), true)
    }

    protected abstract fun setTitle(title: String)

    private fun getCategoryProducts() {
        initRecycler()
        // Skips the fetch when the adapter still holds data from an earlier view.
        if (adapter.isEmpty)
            requestProducts()
    }

    private fun requestProducts() {
        // A null cursor and false request the first page; this serves both the initial load and
        // pull-to-refresh.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so the title always shows the category name.
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner so it does not keep spinning while paused.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.let { it.hideKeyboard() }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu
        val productCartManager = menuController.productCartManager
        // The cart counter is refreshed each time the menu is prepared.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract fun getMenuLayoutId(): Int

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                // Opening the search view fires onOpenStateChanged, which hides the product-list
                // menu group.
                animatedSearchView.open()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Detaches the layout manager from the RecyclerView before the view is torn down.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        // A response with isLast true turns pagination off until a later response says otherwise.
        isMoreDataAvailable = !products.isLast
        // setData replaces the list, while onGetPaginationProducts appends to it.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // context!! throws if the callback arrives after the fragment is detached.
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The flag is flipped and redrawn locally first, then the new value picks either the add
        // or the remove request.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
        if (product.isWished)
            presenter.requestAddToWishList(product)
        else
            presenter.requestRemoveFromWishList(product)
    }

    /**
     * Sticky delivery hands over an earlier sticky event on register; a regular post of this event
     * type reaches both this handler and onWishClickedEventReceived.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    val itemCount: Int get() {
        return adapter.itemCount
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the wished flag again and redraws the list; the presenter calls this through the
        // view contract.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    /**
     * With the default thread mode, this runs on the posting thread; it clears the filter and
     * resyncs visibility.
     */
    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val args = Bundle()
        args.putParcelable(CATEGORY_EXTRA, category)
        return args
    }

    /** UI State */

    private fun syncUiState() {
        // While a page request is pending, the spinner and visibilities are left unchanged until a
        // callback arrives.
        if (isLoading)
            return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    /**
     * Open so subclasses can change how each state maps to visibility.
     */
    protected open fun syncUiWithCurrentState(uiState: BaseProductListFragment.UiState) {
        recyclerView.visibleIf(uiState == UiState.SHOW_LIST ||
                uiState == UiState.SHOW_FILTERED_LIST)
        // The swipe layout is hidden only in SHOW_EMPTY and stays visible behind the brand
        // placeholder.
        swipeRefreshView.visibleIf(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.visibleIf(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.visibleIf(uiState == UiState.SHOW_BRAND)
    }

    private fun calculateUiState(): UiState {
        // Items with query "abc" give SHOW_FILTERED_LIST, items with no query give SHOW_LIST, no
        // items and no query give SHOW_BRAND, and no items with a query give SHOW_EMPTY.
        return if (!adapter.isEmpty && adapter.filterQueue.isNotEmpty()) UiState.SHOW_FILTERED_LIST else {
            if (!adapter.isEmpty) UiState.SHOW_LIST else {
                if (adapter.filterQueue.isEmpty()) UiState.SHOW_BRAND else UiState.SHOW_EMPTY
            }
        }
    }

    enum class UiState {
        SHOW_LIST,
        SHOW_FILTERED_LIST,
        SHOW_BRAND,
        SHOW_EMPTY
    }
}
