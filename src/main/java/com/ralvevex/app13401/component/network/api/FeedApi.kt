/*
 * Declares the feed endpoints as a Retrofit interface: likes, paged comments, comment create, edit
 * and delete, reporting, paged posts, and post create, edit and delete. Paged calls take nullable
 * ids that are omitted from the query when null. Comment editing uses the shared Comment path,
 * while post editing and deletion use the v2 Client paths.
 */
package com.ralvevex.app13401.component.network.api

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

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    /**
     * count and commentId are both optional. Retrofit leaves either one out of the URL when it is
     * null.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int, @Query("count") count: Int?, @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    /**
     * A null feedId sends the request with no feedId parameter.
     */
    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    /**
     * The edited post comes back as an EditFeedModel, not as a FeedModel.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>
}
