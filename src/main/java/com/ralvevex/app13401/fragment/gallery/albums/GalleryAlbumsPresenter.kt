/*
 * Fetches gallery albums for the view page by page through the repository. It keeps the id of the
 * last album received so that a later pagination request continues after it. Results and errors go
 * straight back to the view.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.network.repository.GalleryRepository
import com.ralvevex.app13401.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository
    /**
     * Pagination cursor. It changes only when a page has data that is not empty, so an empty or
     * null page keeps the previous value.
     */
    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        // A fresh request sends a null id and starts over. A pagination request sends lastId,
        // which stays null until some page has returned albums.
        galleryRepository.getGalleryAlbums(
                id = if (isPagination) lastId else null,
                count = count,
                coroutineContext = coroutineContext,
                onSuccess = { response ->
                    response.data?.takeIf { it.isNotEmpty() }?.apply {
                        lastId = last().id
                    }
                    view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
                },
                onFailed = view::onAlbumsPaginationInfoRequestError
        )
    }

    override fun serverTitle() = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
}
