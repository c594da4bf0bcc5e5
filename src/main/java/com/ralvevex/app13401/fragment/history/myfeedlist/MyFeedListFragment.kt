/*
 * Shows a user's feed posts in a swipe-to-refresh list that loads more pages when scrolled to the
 * bottom. Once its view exists, the fragment builds a presenter and forwards requests to it. The
 * presenter answers through the View callbacks, which update the adapter and reset the loading
 * flags. Post actions such as like, share, delete, edit and messaging arrive as EventBus events
 * while the view is alive, so the registration in onViewCreated is paired with the unregistration
 * in onDestroyView.
 */
package com.ralvevex.app13401.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.BasePaginationListFragment
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.account.usermodel.fromUserProfile
import com.ralvevex.app13401.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13401.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13401.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13401.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13401.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13401.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13401.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.view.destroy
import com.ralvevex.app13401.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    /**
     * Taken from the host activity in onAttach; the host must implement MenuController or the cast
     * throws.
     */
    private lateinit var menuController: MenuController

    /**
     * Set when a request goes out and cleared on success or on any error, so
     * scrolling to the bottom does not fire overlapping page requests.
     */
    private var isLoading: Boolean = false

    /**
     * Copied from each successful response; once true, scrolling stops asking for pages until a
     * later response reports otherwise.
     */
    private var isLast: Boolean = false

    /**
     * Created in onViewCreated, so a call to getPresenter before then throws for an uninitialised
     * lateinit.
     */
    private lateinit var presenter: MyFeedListContract.Presenter
    private lateinit var feedAdapter: BaseFeedAdapter

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * Reads menuController, so it is only valid after onAttach has run.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()

        presenter = MyFeedListPresenter(this, menuController, arguments?.getInt(USER_ID_EXTRA))
        // The first page is requested directly rather than through getFeedPaginationInfo, so
        // isLoading stays false during this load.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A pull asks for the first page again rather than the next one.
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(recycler.context))
        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        feedAdapter = ProfileFeedAdapter(recycler.context, menuController)
        recycler.adapter = feedAdapter
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) { selectedPositions ->
            feedAdapter.notifyItemWindowChanged(selectedPositions)
        })
        // The fragment itself is passed to the listener as its pagination view.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    /**
     * True only while the last page has not been flagged and no request is pending; for example,
     * isLast false with isLoading true gives false.
     */
    override val isNeedToLoadMore: Boolean get() = isLast.not() && !isLoading

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // Set after the request is handed off; the success and error callbacks clear it.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Each pause resets the refresh layout, tells the presenter, and pauses any video playing
        // in the adapter.
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Pairs with the register call in onViewCreated, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this)
        // The adapter is made anew with the next view, with a player of its own.
        feedAdapter.releasePlayer()
    }

    /**
     * Every subscriber here runs on the main thread, so it can touch views and the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request is sent only if the user confirms the dialog.
        context!!.showDeleteFeedConfirmationDialog(menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        val navigationController = menuController.navigationController
        val conversation = event.userProfile.conversation
        // An existing conversation reopens its chat room; otherwise a new room is started from the
        // profile's user data.
        if (conversation != null) {
            navigationController.goExistedChatRoom(conversation)
        } else {
            navigationController.goInitialChatRoom(event.userProfile.fromUserProfile())
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers are told of the deletion before the post is removed from this list.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // isLoading is reset on any failed request, so later page loads are not blocked.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast follows the newest response, so a refresh can turn paging back on after the last
        // page was reached.
        isLast = modelList.isLast
        // An empty or null first page hides the list; an empty later page keeps the shown items
        // visible. Either way the adapter's existing items are left in place.
        modelList.data?.takeIf { it.isNotEmpty() }?.let {
            recycler.visible()
            feedAdapter.updateFeeds(it, isPagination)
        } ?: run { if (!isPagination) recycler.gone() }
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the id of the user whose feed is shown.
         */
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        /** Without [userId] the list is my own feed, with it that user's feed. */
        fun newInstance(userId: Int? = null) = MyFeedListFragment().apply {
            // For a null id no bundle is set, so onViewCreated passes null to the presenter.
            userId?.let { arguments = Bundle().apply { putInt(USER_ID_EXTRA, it) } }
        }
    }
}
