/*
 * Defines the two sides of the comments screen. The presenter exposes actions to load, post, edit
 * and delete comments, save counts and likes, and toggle likes. The view gets the results through
 * success and error callbacks. The view also handles swipe-to-refresh and drawer options through
 * the interfaces it extends. Sharing is optional, because its default methods do nothing.
 */
package com.ralvevex.app13401.fragment.comments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean)

        fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentPostSuccess(newComment: CommentModel)

        fun onCommentEditSuccess(editComment: EditCommentModel)

        fun onCommentDeleteSuccess(comment: CommentModel)

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * id and count are nullable, so implementations must handle a request with no starting id
         * or page size.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun postComment(commentsObjectId: Int, comment: String)

        abstract fun editComment(id: Int, comment: String)

        abstract fun deleteComment(comment: CommentModel)

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)

        abstract fun saveFeedLikes(feedModel: FeedModel?)

        /**
         * The View declares only onToggleLikeError for this action and no success callback.
         */
        abstract fun requestToggleLike(itemId: Int)

        // no-op by default
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {

        }

        // no-op by default
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {

        }
    }
}
