/*
 * Shows album files, and each cell may get its own layout parameters. setItems swaps the file list
 * and the optional sizes together, checking first that they line up by position.
 */
package com.ralvevex.app13401.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(
    private val menuController: MenuController,
    private val onItemClickListener: (item: Int) -> Unit
) : RecyclerView.Adapter<GalleryPhotoHolder>() {
    /**
     * Optional layout params for each position, indexed like albumFiles; when null, holders get no
     * size.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    private val albumFiles: MutableList<AlbumFile> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        val albumFile = albumFiles[position]
        holder.bind(albumFile, itemSizes?.get(position))
    }

    /**
     * RecyclerView uses this id only when stable ids are enabled.
     */
    override fun getItemId(position: Int) = albumFiles[position].id.toLong()

    override fun getItemCount() = albumFiles.size

    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        validateItemsSizes(albumFiles, itemSizes)

        this.itemSizes = itemSizes
        val items = this.albumFiles
        val oldSize = items.size
        items.clear()
        items.addAll(albumFiles)
        // The old range is reported removed before the new one is inserted: going from 5 files to
        // 3 reports 5 removed at 0, then 3 inserted at 0.
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    /**
     * Throws before setItems changes any state, so a mismatch leaves the previous files and sizes
     * in place.
     */
    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        if (itemSizes != null && albumFiles.size != itemSizes.size) {
            throw IllegalArgumentException("itemSizes.size=${itemSizes.size} must be the same as albumFiles.size=${albumFiles.size}")
        }
    }
}
