/*
 * A styled variant of the album list that supplies its own layout and styles the toolbar and
 * status bar through initEssentialStyleToolbarAndStatusBar. All loading and paging comes from
 * BaseGalleryAlbumsFragment.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.view

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * The blueberry layout must contain a view with the id status_bar.
     */
    val statusBar: View by view(R.id.status_bar)

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment = BlueberryGalleryAlbumsFragment()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutId() = R.layout.fragment_gallery_albums_blueberry
}
