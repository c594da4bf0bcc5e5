/*
 * Gallery albums screen in the violet style. It has its own layout, sets up the toolbar together
 * with a status bar view, and adds extra spacing to the album list.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment = VioletGalleryAlbumsFragment()
    }

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class has set up the view. The card margin is cut down to whole
        // pixels and added as spacing before the list items.
        resources.getDimension(R.dimen.item_album_violet_card_margin).toInt().let {
            recycler.addItemDecoration(SpaceBeforeItemsDecoration(it))
        }
    }

    override fun initToolbar() = initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_violet
}
