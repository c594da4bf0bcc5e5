/*
 * Gallery albums screen in the substance style. It supplies its own layout and builds the toolbar
 * from the substance toolbar layout together with the base toolbar and the menu controller.
 */
package com.ralvevex.app13401.fragment.gallery.albums

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceGalleryAlbumsFragment()
    }

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance
}
