/*
 * Binds one album into a list row: its name, a pluralised photo count when the row has a count
 * view, a downloaded preview image, and a click that opens the album through the MenuController's
 * navigationController.
 */
package com.ralvevex.app13401.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.gallery.Album
import com.ralvevex.app13401.util.extension.android.optionalView
import com.ralvevex.app13401.util.extension.android.view

class GalleryAlbumViewHolder(
        root: View,
        private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title: TextView by view(R.id.album_title)
    /**
     * Nullable, so bind sets the count only when this view was found.
     */
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(2131362804)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount is passed twice, once to choose the plural form and once as the number shown,
        // so 1 and 5 can get different wording.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO,
                album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        root.setOnClickListener {
            menuController.navigationController.goGalleryAlbum(album)
        }
    }
}
