/*
 * Shows album files in a three-column vertical staggered grid where every cell is a third of the
 * screen wide and its height comes from the presenter. Generated layout params are cached in
 * itemSizes, so items already on screen keep their heights while more files arrive. getItemSizes
 * tops the cache up to match albumFiles and rebuilds it when albumFiles shrinks.
 */
package com.ralvevex.app13401.fragment.gallery.items

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.util.extension.android.getScreenWidth
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.view.RecyclerViewWithEmptyPlaceholder

import kotlin.jvm.JvmStatic

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    /**
     * Computed on first access, so the fragment must be attached to an activity by then. For
     * example, a 1080 px wide screen gives 360 px per cell, and integer division drops any
     * remainder.
     */
    private val itemWidth: Int by lazy { activity!!.getScreenWidth() / SPAN_COUNT }

    /**
     * Entry i is the size for albumFiles[i], and the list persists across calls so earlier random
     * heights stay fixed.
     */
    private val itemSizes = mutableListOf<ViewGroup.LayoutParams>()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_blueberry

    override fun getItemSizes(): MutableList<ViewGroup.LayoutParams> {
        // Start over if the file list shrank, otherwise only add sizes for the new files
        if (albumFiles.size - itemSizes.size < 0) {
            itemSizes.clear()
        }
        // With 20 cached sizes and 30 files, 10 new sizes are added. If the file count falls to
        // 12, the cache is cleared first and 12 sizes are generated. Equal counts add nothing. The
        // same list instance is returned each time.
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources, albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }
}
