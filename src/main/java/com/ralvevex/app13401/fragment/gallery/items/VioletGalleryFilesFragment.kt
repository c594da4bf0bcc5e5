/*
 * Shows album files in a two-column grid styled for the Violet theme, with a transparent recycler
 * background, spacing added by two item decorations and the vertical scrollbar hidden. The Violet
 * toolbar and status bar helper sets up the top of the screen.
 */
package com.ralvevex.app13401.fragment.gallery.items

import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13401.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import kotlin.jvm.JvmStatic

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        /**
         * Two columns here, compared with three in the other variants.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            val fragment = VioletGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Both decorations get the same spacing, read from item_file_violet_card_margin in pixels as a
     * float and truncated to an Int by toInt().
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // Uses the extension receiver's context, so the grid is tied to the recycler it is built
        // for.
        return GridLayoutManager(this.getContext(), SPAN_COUNT)
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_violet

}
