/*
 * Shows album files in a uniform three-column grid under the Substance toolbar layout, supplying
 * its own layout resource, toolbar setup and layout manager to the shared base fragment.
 */
package com.ralvevex.app13401.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            val fragment = SubstanceGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    /**
     * Resolved by id from the fragment's view through the view delegate, so it can only be read
     * after the layout is inflated, as it is in initToolbar.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // Builds the grid with the recycler's own context, and GridLayoutManager defaults to
        // vertical orientation.
        return GridLayoutManager(this.getContext(), SPAN_COUNT)
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_substance

}
