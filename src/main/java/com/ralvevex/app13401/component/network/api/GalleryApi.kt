/*
 * Declares the gallery endpoints as a Retrofit interface. It pages albums, the files in an album,
 * and all files, and handles likes, file comments and share counting. Paging takes optional id and
 * count query values that Retrofit drops when null. Comment create, edit and delete use the
 * AlbumFileComment path, while paging comments goes through AlbumFile/Comments.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    /**
     * Both id and count are nullable, so a call with nulls hits the bare v2/Album path.
     */
    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    /**
     * albumId is optional here as well and is omitted from the query when null.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?, @Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    /**
     * The album file id is required in the path, while the id and count paging values are optional
     * queries.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumFileId: Int, @Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    /**
     * The POST sends no body. The album file id in the path is the only input.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>

}
