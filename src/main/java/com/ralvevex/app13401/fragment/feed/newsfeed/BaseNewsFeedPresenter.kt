/*
 * Presenter behind the news feed screen: it passes delete, like and pagination requests to the
 * feed repository on its coroutine context and routes each result or error back to the view. It
 * also drains pending models from four local repositories (incoming post, edited owner, comment
 * counter, edited feed), each created on its first poll and registered with addCloseable. Sharing
 * goes through a ShareHelper kept in a field until a permission result arrives, and onPause
 * cancels its task. Pagination state is the id of the last item received, reset whenever a
 * non-paginating request is made.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13401.db.repository.feed.EditFeedRepository
import com.ralvevex.app13401.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13401.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.FeedModelMock
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.appbrand.AppBrand
import com.ralvevex.app13401.util.ShareHelper
import com.ralvevex.app13401.util.extension.model.feed.descriptionByType
import com.ralvevex.app13401.util.extension.model.feed.firstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View,
                            private val menuController: MenuController)
    : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG: String = BaseNewsFeedPresenter::class.java.simpleName
    }

    // Local repositories are created on first use and closed together with the presenter
    private var editFeedRepository: EditFeedRepository? = null
    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null

    /**
     * These three values are read from menuController once, when the presenter is constructed.
     */
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings
    /**
     * The like storage is fetched from menuController only on first use.
     */
    private val likesStorage: LikesConterSharePrefStorage by lazy { menuController.likeStorage }
    /**
     * Cursor sent with the next feed request; null means the request starts from the beginning.
     */
    private var lastId: Int? = null
    /**
     * The non-null assertion makes construction throw if no navigation item of type FEED has a
     * title.
     */
    private val serverScreenTitle: String =
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)!!

    /**
     * Kept so that onPause can cancel its task and a later permission result can be forwarded to
     * it; each shareFeed call replaces it.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.v(TAG, "onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        // The share text comes from getSharedText, and only the model's first attachment is passed
        // along.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.firstAttachment,
                menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        // On success the view gets the same model that was passed in, so it can remove that entry.
        feedRepository.deleteFeed(feed.id, coroutineContext,
                { view.onFeedDeleted(feed) },
                view::showErrorMessage
        )
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        // A new ToggleLikeSubscriber is made for every call; the adapter is handed to it along
        // with the callbacks.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter,
                { view.likeRequestSuccess(feed) },
                view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // The result is forwarded and then the helper is dropped, so a share handles one
        // permission result; with no pending share nothing happens.
        shareHelper?.apply {
            onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        // When the storage has no stored count, the view receives FeedModelMock(-1, -1) instead.
        view.updateLikeCounter(likesStorage.getCount() ?: FeedModelMock(-1, -1))
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun canUserPostFeed(): Boolean {
        return appSettings.canUserPostFeed
    }

    override fun serverScreenTitle(): String = serverScreenTitle

    override fun tryGetIncomingPost() {
        // The repository is created and registered for closing only once; each call then takes at
        // most one pending model, gives it to the view and removes it so it is not delivered
        // again. The three methods below follow the same pattern.
        incomingFeedRepository ?: run {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }
        incomingFeedRepository?.let {
            it.first()?.let { model ->
                view.addNewFeed(model)
                it.remove(model)
            }
        }
    }

    override fun tryGetEditedOwnerModel() {
        editOwnerRepository ?: run {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository?.let {
            it.first()?.let { model ->
                view.updateOwnerData(model)
                it.remove(model)
            }
        }
    }

    override fun tryGetCommentsCounter() {
        commentCounterRepository ?: run {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        commentCounterRepository?.let { subscription ->
            subscription.first()?.let {
                view.updateCommentCounter(it)
                subscription.remove(it)
            }
        }
    }

    override fun tryGetEditFeed() {
        editFeedRepository ?: run {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }
        editFeedRepository?.let { subscription ->
            subscription.first()?.let {
                view.editFeed(it)
                subscription.remove(it)
            }
        }
    }

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A paginating request keeps the cursor from the previous page; any other request clears
        // it to reload from the top.
        lastId = if (isPagination) {
            lastId
        } else {
            null
        }

        feedRepository.requestFeedPaginationInfo(
                lastId,
                coroutineContext,
                { paginationResponse ->
                    paginationResponse.data?.let {
                        // The cursor moves only on a non-empty page: if a page ends with id 42,
                        // the next paginated request sends 42, while an empty or null page keeps
                        // the old cursor.
                        if (it.isNotEmpty()) {
                            lastId = it.last().id
                        }
                    }
                    view.hideLoading()
                    view.onFeedPaginationInfoResponseSuccess(paginationResponse, isPagination)
                },
                { statusCode, errorMessage ->
                    view.hideLoading()
                    // A null or empty error message is replaced by the fixed key
                    // "ERROR_APPLICATION_IS_STOPPED".
                    view.onFeedListRequestError(statusCode,
                            if (errorMessage.isNullOrEmpty()) "ERROR_APPLICATION_IS_STOPPED" else errorMessage)
                }
        )
    }

    /**
     * With replaceableKey set, the text is the model's description, a newline, then a link built
     * from the share config and the model id; otherwise it is shareConfig.app alone.
     */
    private fun getSharedText(model: FeedModel): String =
            if (appSettings.shareConfig.replaceableKey != null) "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(
                appSettings.shareConfig, model.id.toString())}"
            else appSettings.shareConfig.app
}
