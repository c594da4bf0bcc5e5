/*
 * Feeds a RecyclerView one page per album file, using a fixed item layout. Every holder gets the
 * zoom and load callbacks, so the adapter's creator is told when an image is zoomed or finishes
 * loading.
 */
package com.ralvevex.app13401.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class GalleryPagerAdapter(
    private val menuController: MenuController,
    private val onImageZoomListener: (zooming: Boolean) -> Unit,
    private val onImageLoadedListener: (loaded: Boolean) -> Unit
) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        return GalleryPagerViewHolder(
            parent.inflate(R.layout.item_gallery_pager),
            menuController,
            onImageZoomListener,
            onImageLoadedListener
        )
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Despite its name, this replaces the whole list rather than appending to it, then redraws
     * every page. An empty list leaves no pages.
     */
    fun addAll(newItems: List<AlbumFile>) {
        val items = this.items
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
