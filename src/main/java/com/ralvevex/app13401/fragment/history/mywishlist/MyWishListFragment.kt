/*
 * Shows the user's wish list as a paged RecyclerView, with pull-to-refresh and confirmed deletion.
 * The fragment takes its MenuController from the host context in onAttach. In onViewCreated it
 * sets up the refresh layout, the recycler and the presenter, then asks for the first page. The
 * presenter answers through the View callbacks, which clear the loading flags and either replace
 * or append adapter data, depending on isPagination. Deletion starts from a WishDeleteEvent on the
 * EventBus, passes through a confirmation dialog and, on success, removes the item from the
 * adapter and posts WishDeletedEvent.
 */
package com.ralvevex.app13401.fragment.history.mywishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.eventbus.TryAgainEvent
import com.ralvevex.app13401.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13401.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13401.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.showSuccessToast
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.view.destroy
import com.ralvevex.app13401.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    /**
     * Set in onAttach by casting the context, so every member that reads it relies on onAttach
     * having run first.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter
    private lateinit var recyclerAdapter: MyWishListAdapter

    private val root: FrameLayout by view(R.id.rootLayout)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    protected val recycler: RecyclerView by view(R.id.myWishListRecycler)
    /**
     * Copied from each successful response; while it is true, isNeedToLoadMore stays false until a
     * later response clears it.
     */
    private var isLast = false
    /**
     * Set by getWishesPaginationInfo and cleared by both the success and the error callback.
     */
    private var isLoading = false

    companion object {

        fun newInstance(): MyWishListFragment = MyWishListFragment()
    }

    override val layoutResId: Int get() = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    /**
     * For example, isLast false and isLoading true gives false, so no second page is requested
     * while one is pending.
     */
    override val isNeedToLoadMore: Boolean get() = !isLast && !isLoading

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun getPresenter(): MyWishListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        this.menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // Created after initRecycler, so success callbacks find recyclerAdapter already assigned.
        presenter = MyWishListPresenter(this, menuController)
        // The first load calls the presenter directly, so isLoading is not set for this request.
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // Passing false makes the presenter drop its cursor, and the same flag reaches
            // updateWishList.
            getWishesPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(recycler.activity)
        val decoration = menuController.mainTemplate.getMyWishListItemDecoration(recycler.context)
        // A null decoration from the template means no decoration is added.
        decoration?.let { recycler.addItemDecoration(it) }
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The listener receives this fragment as its callback target, alongside the same
        // layoutManager the recycler uses.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Other EventBus subscribers learn of the deletion through this event.
        EventBus.getDefault().post(WishDeletedEvent())
        // The adapter is updated only after the repository reports success, so a failed delete
        // leaves the row in place.
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset on any failed request, so later page loads are not blocked.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Taken from every successful response, even one with no data.
        isLast = response.isLast
        // An empty first page hides the whole list; an empty next page keeps the items already
        // shown.
        if (!response.data.isNullOrEmpty()) {
            // The non-null assertion is backed by the isNullOrEmpty check just above.
            val myWishList = response.data!!
            recycler.visible()
            recyclerAdapter.updateWishList(myWishList, isPagination)
        } else if (!isPagination) {
            recycler.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the event arrives after the fragment has been detached.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
                .setPositiveButton(R.string.DELETE) { dialog: Dialog ->
                    dialog.dismiss()
                    // The wish from the event is captured by the lambda and sent only after the
                    // user taps Delete; Cancel just dismisses.
                    presenter.requestDeleteFromWishList(event.wish)
                }
                .show()
    }
}
