/*
 * Declares the contract between the feed list screen and its presenter. The presenter loads,
 * likes, deletes and shares posts and reports back through the View callbacks, while the View also
 * takes part in bottom-scroll pagination.
 */
package com.ralvevex.app13401.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.BasePaginationListView
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {
        /**
         * isPagination echoes the request flag, so the view can tell a first page from a later
         * one.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        abstract fun requestToggleLike(feed: FeedModel, feedAdapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun onPause()
    }
}
