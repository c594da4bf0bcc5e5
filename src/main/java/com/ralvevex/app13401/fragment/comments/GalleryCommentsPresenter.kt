/*
 * Presents the comments screen for a gallery album file. Each view action is passed to the
 * GalleryRepository along with the presenter's coroutineContext. Success and error callbacks from
 * the repository are sent back to the matching view methods. Sharing builds a message from the app
 * settings and hands it, together with the image, to ShareHelper. Saving comment counts and feed
 * likes does nothing in this presenter.
 */
package com.ralvevex.app13401.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.component.network.repository.GalleryRepository
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.tool.ShareMessageBuilder
import com.ralvevex.app13401.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View,
                               private val baseContract: BaseContract) : CommentsContract.Presenter() {

  private val galleryRepository: GalleryRepository = baseContract.galleryRepository

  override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
    Timber.v(TAG, "requestCommentsPaginationInfo $albumFileId")
    // isPagination is passed through to the success callback unchanged, so the view can tell a
    // page load from the first load.
    galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
        { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
        view::onCommentsPaginationInfoRequestError)
  }

  override fun postComment(commentsObjectId: Int, comment: String) {
    Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
    val newCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
    galleryRepository.postGalleryComment(newCommentModel, coroutineContext,
        { view.onCommentPostSuccess(it) },
        view::onCommentRequestError)
  }

  override fun editComment(id: Int, comment: String) {
    Timber.v(TAG, "editComment, id $id, comment $comment")
    val editCommentModel = EditCommentModel(id, comment)
    // The success callback reports the locally built EditCommentModel and ignores whatever the
    // repository returns, so the view shows exactly the text that was sent.
    galleryRepository.editGalleryComment(editCommentModel, coroutineContext,
        { view.onCommentEditSuccess(editCommentModel) },
        view::onCommentRequestError)
  }

  override fun deleteComment(comment: CommentModel) {
    Timber.v(TAG, "deleteComment $comment")
    // Only the id goes to the repository, but the view gets the whole original CommentModel back
    // so it can remove that exact item.
    galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
        { view.onCommentDeleteSuccess(comment) },
        view::onCommentRequestError)
  }

  override fun requestToggleLike(itemId: Int) {
    Timber.v(TAG, "requestToggleLike")
    // Success is ignored because the caller has already updated the like state and count locally;
    // only failures reach the view.
    galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
        {}, view::onToggleLikeError)
  }

  override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
    // fragment.context!! throws if the fragment is not attached to a context when sharing starts.
    val shareMessage = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, baseContract.appConfigStorage.appSettings.shareConfig.app)
    ShareHelper(fragment,
        shareMessage,
        ServerAttachment(fileName = galleryItem.fileName, type = ServerAttachmentType.IMAGE),
        baseContract.fileRepository,
        baseContract.appConfigStorage.appBrand).share()
  }

  override fun saveCommentCount(commentsObjectId: Int, count: Int) {}

  override fun saveFeedLikes(feedModel: FeedModel?) {}

  companion object {
    private val TAG = GalleryCommentsPresenter::class.java.simpleName
  }
}
