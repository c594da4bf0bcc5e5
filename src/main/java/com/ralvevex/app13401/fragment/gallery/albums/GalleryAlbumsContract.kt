/*
 * Defines the two sides of the album list. The view receives refresh, bottom-scroll and drawer
 * hooks, plus the success or error result of a page request. The presenter accepts page requests
 * and supplies the server title.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener,
        RecyclerBottomScrolledListener.BottomScrolledListener {

        /**
         * isPagination comes back with the result so the view can choose between appending and
         * replacing.
         */
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
        fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * count may be null, and the only caller shown passes null.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?
    }
}
