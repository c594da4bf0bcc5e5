/*
 * Wraps GalleryApi for paged albums, album items and comments, comment edits and deletes, likes
 * and share counts. Each call goes to runAsync or runWithoutResultAsync with the caller's
 * coroutine context, callbacks and tokenErrorHandler. Calls that return data use runAsync and pass
 * the parsed body to onSuccess. Calls that only change state use runWithoutResultAsync with a
 * no-argument onSuccess. Apart from the network calls, the class saves, reads and resets a page
 * number per key in SharedPreferences.
 */
package com.ralvevex.app13401.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.GalleryApi
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.comment.EditCommentModel
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * sharedPreferences is used only by the three page methods at the end of the class.
 */
class GalleryRepository(
    private val galleryApi: GalleryApi,
    private val tokenErrorHandler: TokenErrorHandler,
    private val sharedPreferences: SharedPreferences
    ) {

    /**
     * id and count are nullable and passed on unchanged, so GalleryApi decides what null means.
     */
    fun getGalleryAlbums(
        id: Int?,
        count: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<Album>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(
            galleryApi.getGalleryAlbums(id, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Pages the same way as getGalleryAlbums, narrowed by albumId, which is also nullable and
     * forwarded as given.
     */
    fun getGalleryAlbumItems(
        albumId: Int?,
        id: Int?,
        count: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(
            galleryApi.getGalleryAlbumItems(albumId, id, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Unlike getGalleryAlbumItems, this takes no album argument, yet it returns the same
     * PaginationResponse of AlbumFile.
     */
    fun getGalleryAlbumAllItems(
        id: Int?,
        count: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(
            galleryApi.getGalleryAlbumAllItems(id, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun getGalleryAlbumFileCommentsPaginationInfo(
        albumFileId: Int,
        id: Int?,
        count: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<CommentModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(
            galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * onSuccess receives the CommentModel returned for the new comment.
     */
    fun postGalleryComment(
        newCommentModel: GalleryNewCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: (CommentModel) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(
            galleryApi.postGalleryComment(newCommentModel),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun editGalleryComment(
        editCommentModel: EditCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runWithoutResultAsync(
            galleryApi.editGalleryComment(editCommentModel),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun deleteGalleryComment(
        commentId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runWithoutResultAsync(
            galleryApi.deleteGalleryComment(commentId),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * The same model type is sent whether the item is being liked or unliked. onSuccess carries no
     * new like state.
     */
    fun toggleAlbumItemLike(
        model: ToggleAlbumItemLikeModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runWithoutResultAsync(
            galleryApi.toggleAlbumItemLike(model),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun incrementAmountOfShares(
        albumItemId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runWithoutResultAsync(
            galleryApi.incrementAmountOfShares(albumItemId),
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so
     * getCurrentPage sees the new page as soon as this returns.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit().putInt(key, page).apply()
    }

    fun getCurrentPage(key: String): Int {
        // Returns -1 when nothing has been saved under this key.
        return sharedPreferences.getInt(key, -1)
    }

    fun clearCurrentPage(key: String) {
        // Writes -1 instead of removing the key, so a cleared key reads the same as one never
        // saved. For example, saving 3, then clearing, then reading gives -1.
        sharedPreferences.edit().putInt(key, -1).apply()
    }

}
