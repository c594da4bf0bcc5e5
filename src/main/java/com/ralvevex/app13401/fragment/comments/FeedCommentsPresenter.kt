/*
 * Presenter for a feed item's comments screen. It turns view requests to post, edit, delete or
 * page comments and to toggle a like into calls on the feed repository from the base contract.
 * Each call gets the presenter's own coroutine context plus view callbacks, so results and errors
 * go back to the view. Comment counts are written through a repository created on first use, and
 * like counts go to the like storage. Sharing builds text from the item's description and a share
 * link, then hands it to ShareHelper.
 */
package com.ralvevex.app13401.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.db.model.feed.RCommentCounterModel
import com.ralvevex.app13401.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.FeedModelMock
import com.ralvevex.app13401.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13401.util.ShareHelper
import com.ralvevex.app13401.util.extension.model.feed.descriptionByType
import com.ralvevex.app13401.util.extension.model.feed.firstAttachment

import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract): CommentsContract.Presenter() {

    private val requestManager = baseContract.feedRepository
    private val likesStorage = baseContract.likeStorage
    /**
     * Created on the first saveCommentCount call and registered with addCloseable, so it is closed
     * along with the presenter. It stays null if counts are never saved.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun saveCommentCount(feedId: Int, count: Int) {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository().apply {
                addCloseable(this)
            }
        }
        // The !! holds because the block above assigns the field whenever it is null.
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            this.commentCount = count
        })
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newCommentModel = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(newCommentModel, this.coroutineContext, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // The success callback ignores the response and reports the locally built model, so the
        // view gets the id and text that were sent.
        requestManager.editComment(editCommentModel, this.coroutineContext, { view.onCommentEditSuccess(editCommentModel) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id goes to the repository, while the whole model is kept for the success
        // callback so the view gets back the same item.
        requestManager.deleteComment(comment.id, this.coroutineContext, {
            view.onCommentDeleteSuccess(comment)
        }, view::onCommentRequestError)
    }

    /**
     * Success is ignored, and only failures reach the view through onToggleLikeError.
     */
    override fun requestToggleLike(itemId: Int) {
        // nothing to do on success
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId), coroutineContext, {
        }, view::onToggleLikeError)
    }

    /**
     * count is not passed to the repository. isPagination is captured and handed back with the
     * result unchanged.
     */
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
                { commentsList -> view.onCommentsPaginationInfoRequestSuccess(commentsList, isPagination) },
                view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        ShareHelper(fragment,
                    getSharedText(feedModel),
                    feedModel.firstAttachment,
                    baseContract.fileRepository,
                    baseContract.appConfigStorage.appBrand)
                .share()
    }

    override fun saveFeedLikes(feedModel: com.ralvevex.app13401.model.feed.FeedModel?) {
        // A null model stores nothing; otherwise only the id and likesCount are stored.
        feedModel?.let { likesStorage.store(FeedModelMock(it.id, it.likesCount)) }
    }

    private fun getSharedText(feedModel: FeedModel): String {
        val appSettings = baseContract.appConfigStorage.appSettings
        // Example: description "Hi" and id 42 give "Hi", a newline, then the link built from "42".
        return feedModel.descriptionByType() + "\n" +
               ShareHelper.getFeedShareLink(appSettings.shareConfig, feedModel.id.toString())
    }

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }
}
