/*
 * Declares the contract between a news feed screen and its presenter. The Presenter side lists
 * abstract requests: loading pages, toggling likes, deleting, sharing and checking stored, edited
 * or incoming data. The View side lists callbacks for feed results, counter and owner updates, new
 * or edited feeds, and errors. Nothing here has a body, so the order of calls is left to the
 * implementations.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel
import com.ralvevex.app13401.db.model.feed.REditOwnerModel
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    /**
     * Besides its own callbacks, a View must also be a pagination list view, a swipe-refresh
     * listener and an OnDrawerOptionEnabled.
     */
    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * Both the error id and the message are nullable, so a handler must cope with either one
         * being absent.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)

        fun onFeedDeleted(feed: FeedModel)

        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)

        fun likeRequestSuccess(feed: FeedModel)

        /**
         * This takes a FeedModelMock, unlike likeRequestSuccess, which takes a FeedModel.
         */
        fun updateLikeCounter(feed: FeedModelMock)

        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)

        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)

        fun addNewFeed(feed: FeedModel)

        fun editFeed(editFeedModel: EditFeedModel)

        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getStoredFeedModel()

        abstract fun tryGetCommentsCounter()

        abstract fun onPause()

        abstract fun serverScreenTitle(): String

        /**
         * It takes the same isPagination flag as onFeedPaginationInfoResponseSuccess.
         */
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)

        /**
         * The caller passes the list adapter along with the feed.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun tryGetEditFeed()

        abstract fun tryGetIncomingPost()

        abstract fun tryGetEditedOwnerModel()

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        /**
         * Only the request code and the grant results are passed, not the permission names.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun canUserPostFeed(): Boolean

        abstract fun clearLikeStorage()
    }
}
