/*
 * Connects the gallery files view to the gallery repository. Each request method forwards its
 * paging arguments with the presenter's coroutine context, sends success to the view's pagination
 * callback along with the caller's isPagination flag, and sends errors to onRequestError. The
 * presenter also reads the gallery menu title from the menu config storage and builds
 * random-height layout params for staggered grids.
 */
package com.ralvevex.app13401.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.network.repository.GalleryRepository
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View, menuController: MenuController) :
        GalleryFilesContract.Presenter() {

    /**
     * Both collaborators are taken from the menu controller once, at construction.
     */
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    public override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        // coroutineContext comes from BasePresenter. The lambda and the method reference are the
        // repository's success and error callbacks.
        galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext,
                { response: PaginationResponse<AlbumFile> -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination) },
                view::onRequestError)
    }

    public override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext,
                { response: PaginationResponse<AlbumFile> -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination) },
                view::onRequestError)
    }

    /**
     * Returns the title of the navigation item whose type is GALLERY, which can be null.
     */
    override fun serverTitle() = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int) : MutableList<ViewGroup.LayoutParams> {
        val sizes = mutableListOf<ViewGroup.LayoutParams>()
        // A count of zero or less produces an empty list because the range is empty. Every entry
        // uses the same itemWidth, and its height comes from randomPxSize with the bounds 85 and
        // 180.
        for (i in 0 until count) {
            val randomPxHeight = randomPxSize(resources, 85, 180)
            sizes.add(ViewGroup.LayoutParams(itemWidth, randomPxHeight))
        }
        return sizes
    }
}
