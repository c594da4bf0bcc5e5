/*
 * Loads the feed posts of the current account, or of the given userId, one page at a time, and
 * handles liking, sharing and deleting a post. Paging state is the lastId cursor: each successful
 * load saves the id of the last post returned, and the next paginated request sends it back to the
 * repository. Every request reports its result or error to the view through callbacks. The
 * ShareHelper from the latest share is kept so that onPause can cancel its running task.
 */
package com.ralvevex.app13401.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.settings.appbrand.AppBrand
import com.ralvevex.app13401.util.ShareHelper
import com.ralvevex.app13401.util.extension.model.feed.descriptionByType
import com.ralvevex.app13401.util.extension.model.feed.firstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController,
                          private val userId: Int? = null
) : MyFeedListContract.Presenter() {

    /**
     * Paging cursor holding the id of the last post received; null asks the repository for the
     * first page.
     */
    private var lastId: Int? = null
    private val myAccountRepository = menuController.myAccountRepository
    private val feedRepository = menuController.feedRepository
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings
    /**
     * Null until the first shareFeed call; each share replaces it, so onPause only cancels the
     * newest share.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        // A new subscriber is made for each toggle, and any failure goes to the view's error
        // display.
        ToggleLikeSubscriber(feedRepository)
                .request(coroutineContext, feed, adapter) { errorCode, errorMessage ->
                    view.showErrorMessage(errorCode, errorMessage)
                }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.firstAttachment, menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        // On success the view gets the same FeedModel back so it can remove that post.
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    private fun getSharedText(model: FeedModel): String {
        // Builds the description, a newline, then the share link made from the share config and
        // the post id; for id 42 the second line is the link for "42".
        return "${model.descriptionByType()}" + "\n" + "${ShareHelper.Companion.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh load clears the cursor. For example, a first call with false sends null, posts
        // 10, 9, 8 come back and lastId becomes 8; a following call with true sends 8.
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, userId, coroutineContext, {
            it.data?.let {
                // Null or empty data leaves lastId unchanged, so the next paginated call repeats
                // the same cursor.
                if (it.isNotEmpty()) lastId = it.last().id
            }
            view.onFeedPaginationInfoResponseSuccess(it, isPagination)
            // Loading is hidden on both the success and the error path.
            view.hideLoading()
        }, { errorCode, errorMessage ->
            view.showErrorMessage(errorCode, errorMessage)
            view.hideLoading()
        })
    }
}
