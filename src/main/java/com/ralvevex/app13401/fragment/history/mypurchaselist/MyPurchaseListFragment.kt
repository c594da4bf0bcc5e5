/*
 * Shows the user's purchases as a paged, pull-to-refresh list inside a card and connects it to
 * MyPurchaseListPresenter. The host activity must implement MenuController, which supplies the
 * layout id, the brand colour and the presenter's repositories. The first load and pull-to-refresh
 * ask for page one, and further pages come through loadMoreItems. The isLoading and isLast flags
 * block those page loads until the success or error callback clears them. A deletion arrives as an
 * EventBus PurchaseDeleteEvent and goes through the presenter; on success the row is removed and a
 * PurchaseDeletedEvent is posted.
 */
package com.ralvevex.app13401.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.eventbus.TryAgainEvent
import com.ralvevex.app13401.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13401.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13401.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.showSnackbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment: BasePaginationListFragment(), MyPurchaseListContract.View {

    /**
     * Anchor view for the error snackbar.
     */
    private val root: LinearLayout by view(R.id.root)

    /**
     * Set in onAttach by casting the host context, so a host that is not a MenuController fails
     * there with ClassCastException.
     */
    private lateinit var menuController: MenuController

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    private val card: CardView by view(R.id.card)

    private lateinit var recyclerAdapter: MyPurchaseListAdapter
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var presenter: MyPurchaseListContract.Presenter

    /**
     * True from a refresh or next-page request until the success or error callback.
     */
    private var isLoading = false
    /**
     * Copied from the last response, so once the server reports the final page no more pages are
     * requested until a response says otherwise.
     */
    private var isLast = false

    /**
     * For example, while a page request is in flight, or after a response with isLast true, this
     * is false.
     */
    override val isNeedToLoadMore: Boolean get() = !isLast && !isLoading
    override fun loadMoreItems() = getPurchasesPaginationInfo(true)

    override fun getPresenter(): MyPurchaseListContract.Presenter = presenter

    /**
     * Reads menuController, so it is only valid after onAttach has run.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so events reach this fragment only while its
        // view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter is created after initRecycler so that recyclerAdapter already exists when
        // the first result arrives.
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            isRefreshing = true
            // false makes the presenter clear its cursor, so page one is fetched again.
            getPurchasesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        val dividerItemDecoration = LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider))
        addItemDecoration(dividerItemDecoration)
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        adapter = recyclerAdapter
        // The listener is given this fragment and its layout manager to detect when the end of the
        // list is reached.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyPurchaseListFragment))
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // Set after issuing the request; it is cleared only in
        // onPurchasesPaginationInfoRequestSuccess or showErrorToast.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Stored before the empty check, so an empty last page still stops further loading.
        isLast = response.isLast

        val purchases = response.data
        // An empty or null page leaves the adapter unchanged.
        if (!purchases.isNullOrEmpty()) {
            card.visible()
            recyclerAdapter.updatePurchases(purchases, isPagination)
        } else {
            // The card stays visible only if earlier rows remain, such as after an empty next
            // page; an empty first load with no rows hides it.
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset on any failed request, so later page loads are not blocked.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The snackbar action posts a TryAgainEvent for whichever subscriber handles retries.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the presenter call starts from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // The row is then removed locally by id, without reloading the list.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    companion object {
        fun newInstance(): MyPurchaseListFragment = MyPurchaseListFragment()
    }
}
