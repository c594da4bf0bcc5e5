/*
 * Binds one album file into a grid cell: it loads the preview, shows a play badge for video and
 * web-video files, and reports taps to onItemClickListener by adapter position.
 */
package com.ralvevex.app13401.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.model.gallery.AlbumFileType
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.gallery.albumfile.previewImage
import com.ralvevex.app13401.util.extension.android.visibleIf

class GalleryPhotoHolder(
        val root: View,
        private val imageDownloader: ImageDownloader,
        private val onItemClickListener: (Int) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById<ImageView>(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        // With itemSize, the cell height is forced to it and the preview is fetched resized to its
        // width and height. Without it, the plain download is used and the root's layout params
        // keep whatever a previous bind set.
        itemSize?.let {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(),
                    R.drawable.image_placeholder, itemSize.width, itemSize.height, imageView)
        } ?: imageDownloader.downloadArtyGeekImage(imageView,
                album.previewImage(), R.drawable.image_placeholder)

        play.visibleIf(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)
        imageView.setOnClickListener {
            // Position is read at click time, so it reflects moves made after binding; a tap before
            // the list is laid out again has no position and is ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.invoke(adapterPosition)
        }
        // Same value GalleryPagerViewHolder gives its image as transitionName.
        imageView.transitionName = album.previewImage()
    }
}
