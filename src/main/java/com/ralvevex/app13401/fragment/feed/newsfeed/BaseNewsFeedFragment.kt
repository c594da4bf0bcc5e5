/*
 * Shows the news feed as a paged list with pull to refresh, and hands the post actions that arrive
 * on the event bus to a presenter. onViewCreated builds the presenter, registers with the bus and
 * asks for the first page. Every request sets isLoading, and both the success and the error
 * callback clear it and stop the spinner. As a result, isNeedToLoadMore allows a next page only
 * when no request is pending and the last response was not marked last. onResume asks the
 * presenter for changes kept elsewhere, and they come back through the View callbacks that patch
 * the adapter.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.FeedModelMock
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13401.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app13401.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13401.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The news feed screen: pages of posts with pull to refresh, and the likes, shares, edits, deletes
 * and reports that the post views ask for through the event bus. Each theme supplies the layout,
 * the menu, the title and the spacing between posts.
 */
abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    /**
     * Cast from the hosting context in onAttach, so an activity that is not a MenuController fails
     * there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated, so reading it before the first view exists throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BaseNewsFeedContract.Presenter
    /**
     * Made anew in each onViewCreated; every callback that touches it assumes the view exists.
     */
    private lateinit var feedAdapter: BaseFeedAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recycler: RecyclerView by view(R.id.recycler)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    /** Set while a page is being requested, so scrolling does not ask for the same page twice. */
    private var isLoading = false

    /** Copied from the last response; once true no further pages are requested. */
    private var isLast = false

    /**
     * Inflated into the options menu in onCreateOptionsMenu, before the base class adds its own
     * items.
     */
    protected abstract val menuResource: Int

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun itemDecoration(): RecyclerView.ItemDecoration

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Example: while a page request is pending this is false; after a response with isLast false
     * it is true again; after one with isLast true it stays false until a refresh's response says
     * otherwise.
     */
    override val isNeedToLoadMore: Boolean get() = !isLast && !isLoading

    override fun isDrawerEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before registering with the bus, so an event handler never
        // reaches an uninitialized presenter.
        presenter = BaseNewsFeedPresenter(this, menuController)
        // Balanced by the unregister in onDestroyView, so each view registers once.
        EventBus.getDefault().register(this)

        setToolbarTitle(presenter.serverScreenTitle())
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // This fragment is the refresh listener, so a pull calls onRefresh.
        refreshLayout.setOnRefreshListener(this)

        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(itemDecoration())
        feedAdapter = FeedAdapter(recycler.context, menuController)
        recycler.adapter = feedAdapter
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) { selectedPositions ->
            feedAdapter.notifyItemWindowChanged(selectedPositions)
        })
        // The listener receives this fragment; loadMoreItems is the call that asks for a next page
        // with isPagination true.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))

        isLoading = true
        // false marks this as a first page; the same flag returns with the response and is passed
        // to updateFeeds.
        presenter.requestFeedPaginationInfo(false)
    }

    override fun onResume() {
        super.onResume()
        // Picks up what other screens changed meanwhile: likes and comments counted on the
        // comments screen, posts written or edited, and an owner's new name or photo.
        presenter.getStoredFeedModel()
        presenter.tryGetCommentsCounter()
        presenter.tryGetIncomingPost()
        presenter.tryGetEditFeed()
        presenter.tryGetEditedOwnerModel()
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner on leaving; a request still pending clears isLoading when its callback
        // arrives.
        refreshLayout.isRefreshing = false
        presenter.onPause()
        // Pauses video playback while the screen is not in front; the player itself is released
        // only in onDestroyView.
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The adapter is made anew with the next view, with a player of its own.
        feedAdapter.releasePlayer()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the cart counter is drawn from the current cart.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and the results go to the presenter; the permission names are
        // dropped.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        refreshLayout.isRefreshing = true
        isLoading = true
        // Same request as the first load; isLast keeps its old value until this response replaces
        // it.
        presenter.requestFeedPaginationInfo(false)
    }

    override fun loadMoreItems() {
        isLoading = true
        presenter.requestFeedPaginationInfo(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        // The adapter goes along, so the presenter can update the row itself.
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        // The post is only deleted after the user confirms.
        requireContext().showDeleteFeedConfirmationDialog(menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Copied from every response, a refresh included, so a refresh that is not the last page
        // lets paging resume.
        isLast = response.isLast
        // A response without data still clears the flags above but leaves the list as it was.
        response.data?.let { feedAdapter.updateFeeds(it, isPagination) }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Clearing the flag lets a later scroll try the page again; isLast is left unchanged.
        isLoading = false
        showErrorMessage(errorId, errorMsg)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        // The deletion is announced on the bus before the row is removed from this list.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.onFeedDeleted(feed)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        feedAdapter.updateFeed(feed)
    }

    override fun updateLikeCounter(feed: FeedModelMock) {
        feedAdapter.updateLikeCounter(feed)
        // After the stored like counts are applied, every row is redrawn, and then the presenter
        // is asked to clear the stored likes.
        feedAdapter.notifyDataSetChanged()
        presenter.clearLikeStorage()
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
        // Redraws every row rather than only the ones whose owner changed.
        feedAdapter.notifyDataSetChanged()
    }

    override fun addNewFeed(feed: FeedModel) {
        feedAdapter.addNewFeed(feed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        // context is null once the fragment is detached; a late error then shows no toast.
        context?.showErrorToast(errorId, errorMsg)
    }

    companion object {
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }
}
