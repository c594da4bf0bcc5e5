/*
 * Shows one album file full-screen in a pager, using a zoomable image, a video player or a hosted
 * web video according to the file's type. The constructor forwards zoom changes to
 * onImageZoomListener and styles the player once from the gallery template. bind then loads the
 * content and tells onImageLoadedListener when it is ready, with a timed fallback.
 */
package com.ralvevex.app13401.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.model.gallery.AlbumFileType
import com.ralvevex.app13401.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13401.model.gallery.albumfile.previewImage
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.TouchImageView
import com.ralvevex.app13401.view.VideoHostingView
import com.ralvevex.app13401.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
        root: View,
        private val menuController: MenuController,
        private val onImageZoomListener: (Boolean) -> Unit,
        private val onImageLoadedListener: (Boolean) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    companion object {
        // Delay in milliseconds after which bind reports the item as loaded, whatever the content
        // has done.
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                // Sends the current zoom state on every move, so the owner sees each change while
                // the user drags or pinches.
                onImageZoomListener.invoke(image.isZoomed)
            }
        })
        val style = menuController.galleryTemplate.createVideoViewStyle(
                menuController, menuController.activity)
        videoView.setStyle(style)
    }

    fun bind(item: AlbumFile) {
            image.transitionName = item.previewImage()
            // Each view gets its own type test, so at most one condition holds, and a type outside
            // these three gives false to all.
            image.visibleIf(item.type == AlbumFileType.IMAGE)
            videoView.visibleIf(item.type == AlbumFileType.VIDEO)
            videoHostingView.visibleIf(item.type == AlbumFileType.URL)
            when (item.type) {
                AlbumFileType.IMAGE -> {
                    // Reset first because a recycled holder may still carry the zoom of the
                    // previous item.
                    image.resetZoom()
                    menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(),
                            R.drawable.image_placeholder, onLoadFinishedListener = { onImageLoadedListener.invoke(true) })
                }
                AlbumFileType.VIDEO -> {
                    videoView.play(item.fileName)
                    // Any playback state change, not only ready, is reported as loaded.
                    videoView.player.addListener(object : Player.EventListener {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            onImageLoadedListener.invoke(true)
                        }
                    })
                }
                AlbumFileType.URL -> {
                    videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                    // The web view is not waited on, and loading is reported right after setup.
                    onImageLoadedListener.invoke(true)
                }
                else -> Timber.e("Unexpected item.type=${item.type}")
            }
            // Runs for every type, so the listener hears true within 5000 ms of bind even if
            // loading never reports, and it can hear true twice when loading does report.
            image.postDelayed({ onImageLoadedListener.invoke(true) }, SHOW_FRAGMENT_TIMEOUT)
    }
}
