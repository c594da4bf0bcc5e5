/*
 * Fetches the likes of a feed entry through the FeedRepository taken from the MenuController. It
 * gives the repository the coroutineContext in scope and the view's success and error methods as
 * callbacks, so results go straight back to the view.
 */
package com.ralvevex.app13401.fragment.feed.likes

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View,
                         menuController: MenuController
): FeedLikesContract.Presenter() {

    companion object {
        private val TAG = FeedLikesPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        requestManager.getFeedLikes(
            feedId,
            coroutineContext,
            view::onLikesListRequestSuccess,
            view::onLikesListRequestError
        )
    }
}
