/*
 * Passes the gallery pager's like and share requests to the gallery repository, which runs them in
 * this presenter's coroutine context. It also keeps a page index under a string key through the
 * same repository. Like results go back to the view's success and error callbacks, but share
 * results are dropped. updateLikesInModel flips the like on the local item and adjusts its count,
 * and it asks the view to animate only when the item becomes liked.
 */
package com.ralvevex.app13401.fragment.gallery.pager

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.GalleryRepository
import com.ralvevex.app13401.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View, menuController: MenuController) : GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(
                ToggleAlbumItemLikeModel(itemId),
                coroutineContext,
                view::onToggleLikeSuccess,
                view::onToggleLikeError
        )
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        // Both callbacks are empty, so the view never learns whether a share was counted or
        // failed.
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext, {}, { _, _ -> })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        val isLiked = !item.isLiked
        item.isLiked = isLiked
        var amountOfLikes = item.amountOfLikes
        // For example, a liked item with 5 likes becomes unliked with 4, and an unliked item with
        // 5 becomes liked with 6.
        amountOfLikes = if (isLiked) ++amountOfLikes else --amountOfLikes
        item.amountOfLikes = amountOfLikes
        item.amountOfLikes = item.amountOfLikes
        if (isLiked) view.startLikeAnimation()
    }

    override fun saveCurrentPage(page: Int, key: String) = galleryRepository.saveCurrentPage(page, key)

    override fun getCurrentPage(key: String): Int? = galleryRepository.getCurrentPage(key)

    override fun clearCurrentPage(key: String) = galleryRepository.clearCurrentPage(key)
}
