/*
 * Forwards feed, comment, like and report operations from FeedApi. Each method pairs the request
 * with the caller's CoroutineContext, the onSuccess and onFailed callbacks and the shared
 * TokenErrorHandler, then hands it to runAsync or runWithoutResultAsync. Calls whose result the
 * caller uses, such as posting a feed or comment, go through runAsync with a typed onSuccess.
 * Deletes, comment edits, like toggles and reports go through runWithoutResultAsync, so their
 * onSuccess receives nothing. The class holds no mutable state, and getWebPage is the one method
 * that takes an arbitrary url instead of a feed value.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.FeedApi
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13401.model.feed.EditFeedModel
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.LikeModel
import com.ralvevex.app13401.model.feed.NewFeedModel
import com.ralvevex.app13401.model.feed.ReportModel
import com.ralvevex.app13401.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

class FeedRepository(
        private val feedApi: FeedApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess accepts a nullable ResponseBody, so callers must handle a null body; the url is
     * passed through without any checking here.
     */
    fun getWebPage(url: String,
                   coroutineContext: CoroutineContext,
                   onSuccess: (ResponseBody?) -> Unit,
                   onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.getWebPage(url), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * feedId is nullable and forwarded unchanged, and the feeds come back wrapped in
     * PaginationResponse rather than as a list.
     */
    fun requestFeedPaginationInfo(feedId: Int?,
                                  coroutineContext: CoroutineContext,
                                  onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.getFeedPaginationInfo(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * onSuccess receives the FeedModel produced by the endpoint, not the NewFeedModel that was
     * sent.
     */
    fun postFeed(newFeedModel: NewFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (FeedModel) -> Unit,
                 onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.postFeed(newFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Unlike postFeed, onSuccess is typed to receive an EditFeedModel rather than a FeedModel.
     */
    fun editFeed(editFeedModel: EditFeedModel,
                 coroutineContext: CoroutineContext,
                 onSuccess: (EditFeedModel) -> Unit,
                 onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.editFeed(editFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Only the numeric id is sent, and onSuccess carries no payload, so the caller must remove the
     * feed from any local list itself.
     */
    fun deleteFeed(feedId: Int,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(feedApi.deleteFeed(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The middle argument of getFeedCommentsPaginated is fixed to null here, so callers control
     * only feedId and lastCommentId, and lastCommentId may itself be null.
     */
    fun getFeedCommentsPaginated(feedId: Int,
                                 lastCommentId: Int?,
                                 coroutineContext: CoroutineContext,
                                 onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun postComment(newCommentModel: FeedNewCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (CommentModel) -> Unit,
                    onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.postComment(newCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Unlike editFeed, this uses runWithoutResultAsync, so no updated comment is returned to the
     * caller.
     */
    fun editComment(editCommentModel: EditCommentModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(feedApi.editComment(editCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun deleteComment(commentId: Int,
                      coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit,
                      onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(feedApi.deleteComment(commentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Returns a plain List of LikeModel, not a PaginationResponse like the comment and feed
     * listings.
     */
    fun getFeedLikes(feedId: Int,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<LikeModel>) -> Unit,
                     onFailed: (code: Int?, message: String?) -> Unit) =
            runAsync(feedApi.getFeedLikes(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The model is sent as given, and onSuccess reports no resulting like state, so the caller
     * must track whether the like is now on or off.
     */
    fun toggleFeedLike(model: ToggleFeedLikeModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(feedApi.toggleFeedLike(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The report is sent through runWithoutResultAsync, so success is signalled without any
     * returned data.
     */
    fun reportFeed(model: ReportModel,
                   coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit,
                   onFailed: (code: Int?, message: String?) -> Unit) =
            runWithoutResultAsync(feedApi.reportFeed(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
}
