/*
 * Base for a shop category list screen. Subclasses supply the layout and menu ids. The host
 * activity's MenuController is bound in onCreate, so it is ready when onViewCreated reads the
 * optional parent category, builds the presenter and adapter, and brand-colours the
 * pull-to-refresh and the placeholder. Categories are loaded when the adapter is empty and again
 * on every swipe. Results return through the success and error callbacks, which stop the spinner
 * and either fill the list or fall back to the branded empty placeholder.
 */
package com.ralvevex.app13401.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13401.util.initLogo
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.BrandPlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    companion object {
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName

        protected const val ROOT_CATEGORY_ID = -1
        /**
         * Key for the parent category parcelable; getArgumentsBundle writes it and onViewCreated
         * reads it back.
         */
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
    }

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    /**
     * Null means the top-level list. It decides the adapter's sub-form flag, whether the drawer is
     * enabled and which parent id is requested.
     */
    protected var parentCategory: ShopCategoryModel? = null
    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter
    protected lateinit var menuController: MenuController
    /**
     * Last-resort toolbar title. It stays empty until onViewCreated fills it with the localized
     * categories string.
     */
    internal var title = ""

    abstract fun getLayoutId(): Int
    abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host must be a MenuActivity, or this cast throws. Nearly every other method reads
        // menuController, so it must be set before the view exists.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Fallback chain: the parent's name if not null or empty, then the shop navigation item's
     * title if not null or empty, then title. For example, a root list with no configured shop
     * title shows the SHOP_CATEGORIES string.
     */
    protected fun toolbarTitle(): String {
        return parentCategory?.name.takeIfNotNullNorEmpty()
                ?: menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP).takeIf { !it.isNullOrEmpty() }
                ?: title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        title = getString(R.string.SHOP_CATEGORIES)
        // Yields null when there are no arguments or the stored parent was null, which gives the
        // root list.
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        presenter = ShopCategoriesPresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        placeholder.setText(R.string.SHOP_COMING_SOON)
        initLogo(placeholder, menuController)

        initRecycler()

        // Only an empty adapter starts a network request, with the parent id or null for the root.
        // Otherwise existing rows are just redrawn.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Refreshes the cart counter on the menu every time it is about to be shown, so it follows
        // cart changes.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.brandColor)

        // Subcategory lists, that is lists with a parent, get the adapter's sub-form presentation.
        val isListSubForm = parentCategory != null

        recyclerAdapter = ShopCategoryAdapter(menuController, isListSubForm)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = recyclerAdapter
    }

    /**
     * Clears the spinner so an unfinished refresh does not leave it spinning when the screen
     * returns.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Only the top-level list offers the navigation drawer.
     */
    override fun isDrawerEnabled(): Boolean =
            parentCategory == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        // An empty result keeps whatever rows exist and only switches the placeholder to its brand
        // state.
        if (shopCategories.isNotEmpty()) {
            // addAll replaces the current entries, so a pull-to-refresh shows only the fresh list.
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    /**
     * Existing rows are kept on failure. The placeholder shows the brand only when nothing is
     * listed. context!! throws if the fragment is already detached.
     */
    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the arguments for newInstance. The default null parent stores a null parcelable,
     * which onViewCreated reads back as the root list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }
}
