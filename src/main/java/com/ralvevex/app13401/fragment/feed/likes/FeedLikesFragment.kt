/*
 * Shows the likes of one feed entry in a pull-to-refresh list. The feed id travels from
 * newInstance in the fragment's arguments. onViewCreated reads it and passes it to the presenter
 * on first display, and onRefresh passes it again on each swipe. The presenter answers through
 * onLikesListRequestSuccess or onLikesListRequestError; both stop the refresh spinner and switch
 * the placeholder to its text, and success also hands the list to the adapter. menuController is
 * set in onAttach and must exist before onViewCreated builds the presenter, styling and adapter
 * from it.
 */
package com.ralvevex.app13401.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BaseFragment
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.model.feed.LikeModel
import com.ralvevex.app13401.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.castActivity
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.showErrorToast
import com.ralvevex.app13401.view.PlaceholderView
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment: BaseFragment(), FeedLikesContract.View {

    companion object {
        val TAG = FeedLikesFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * Create instances only through this, so that FEED_ID_EXTRA is present; onViewCreated
         * reads it through arguments!!, which throws when a fragment has no arguments.
         */
        fun newInstance(feedId: Int) = FeedLikesFragment().apply {
            arguments = Bundle().apply {
                putInt(FEED_ID_EXTRA, feedId)
            }
        }
    }

    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var likeRecyclerAdapter: LikerAdapter
    
    /**
     * Stays 0 until onViewCreated copies the argument, and onRefresh reuses that copy.
     */
    private var feedId: Int = 0

    val statusBar: View by view(R.id.status_bar)
    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        // The hosting activity has to implement MenuController, because onViewCreated needs it for
        // the presenter, toolbar, colours and adapter.
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        presenter = FeedLikesPresenter(this, menuController)
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context,
                DividerItemDecoration.VERTICAL))
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // This is the initial load; later loads come from onRefresh through the listener
        // registered just above.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Stops the refresh indicator whenever the fragment leaves the foreground, whether or not
        // a request is still pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Returns the presenter created in onViewCreated; since the field is lateinit, a call before
     * that throws.
     */
    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()

        // Each success, including one started by a swipe refresh, hands its whole list to the
        // adapter's add.
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()

        // Needs an attached fragment, because context is force-unwrapped; errorId and errorMsg are
        // passed on unchanged, and either may be null.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * This screen reports the navigation drawer as disabled.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
