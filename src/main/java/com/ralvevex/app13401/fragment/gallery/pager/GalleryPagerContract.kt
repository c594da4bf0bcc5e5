/*
 * Defines what the gallery pager screen and its presenter expect of each other. The view receives
 * the results of a like toggle and requests for a like animation. The presenter sends like and
 * share requests, flips the like state of an item, and saves, reads and clears a page index stored
 * under a string key.
 */
package com.ralvevex.app13401.fragment.gallery.pager

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View: OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }

     abstract class Presenter: BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(item: AlbumFile)

        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)
    }
}
