/*
 * Pairs the likes-list screen with its presenter: the view gets either a success callback with the
 * liked list or an error callback, and the presenter exposes one request keyed by feed id.
 */
package com.ralvevex.app13401.fragment.feed.likes

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.feed.LikeModel

interface FeedLikesContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        fun onLikesListRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
