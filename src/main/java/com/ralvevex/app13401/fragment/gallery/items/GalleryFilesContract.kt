/*
 * Defines the two sides of the gallery files screen. The presenter requests file pages for one
 * album or for all albums and builds cell sizes for staggered grids. The view receives each page
 * together with the isPagination flag, or it receives an error id and message.
 */
package com.ralvevex.app13401.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String?
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): MutableList<ViewGroup.LayoutParams>
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        /**
         * isPagination is the flag that was passed to whichever request method produced this
         * response.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

}
