/*
 * Gallery pager variant with its own layout and a close button in place of the usual action bar
 * setup. newInstance stores the items and the start position through the base class's
 * createArguments.
 */
package com.ralvevex.app13401.fragment.gallery.pager

import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn: View by view(R.id.closeButton)

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager_violet

    override fun initActionBar() {
        // This replaces the base action bar setup, so the close button is the way back, via the
        // menu controller's navigation controller.
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            val fragment = GalleryPagerFragmentViolet()
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }
}
