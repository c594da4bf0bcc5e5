/*
 * Gallery pager variant that only supplies the standard pager layout. newInstance creates the
 * fragment and attaches arguments that the base class's createArguments builds from the items and
 * the start position.
 */
package com.ralvevex.app13401.fragment.gallery.pager

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential {
            val fragment = GalleryPagerFragmentEssential()
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }
}
