/*
 * Holds a growing list of albums and binds each one into a holder whose layout comes from the
 * gallery template, read once at construction. Callers feed pages in through updateList.
 */
package com.ralvevex.app13401.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = mutableListOf<Album>()
    private val galleryTemplate = menuController.galleryTemplate

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    fun isEmpty() = items.isEmptyOrNullCollection()

    /**
     * With pagination false the list is replaced, and with pagination true it is appended: 20
     * albums plus a page of 10 gives 30. The returned list is the adapter's own mutable list, not
     * a copy.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        val items = this.items
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        // Every row is redrawn, even when only one page was appended.
        notifyDataSetChanged()
        return items
    }
}
