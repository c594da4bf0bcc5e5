/*
 * Drives the media area of a video feed item: it sizes and styles the player view, loads a
 * thumbnail and attaches a player when one is handed in. setModel must run before setExoPlayer,
 * because it fills the lateinit model and source Uri that setExoPlayer and the play button read.
 * The thumbnail and its play button are toggled on whether a player was supplied. Both that button
 * and the fullscreen button open the video full screen.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.model.feed.firstAttachment
import com.ralvevex.app13401.util.extension.model.feed.firstFileName
import com.ralvevex.app13401.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13401.util.videoUrl
import com.ralvevex.app13401.view.feed.BaseFeedVideoView
import com.ralvevex.app13401.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13401.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private lateinit var model: FeedModel
    private lateinit var source: Uri

    private val mediaContainer = root.findViewById<View>(R.id.media_container)
    private val videoSpv = root.findViewById<StyleablePlayerView>(R.id.videoView)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenBtn: View = root.findViewById(R.id.openFullscreenButton)

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)
        this.model = model
        // menuController must also implement BaseContract, or this cast throws.
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController as BaseContract, videoSpv.context))

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())
        openFullscreenBtn.setOnClickListener { openFullScreen(model) }
        // The stream address is built from the first attachment's file name, so only the first
        // attachment is ever played.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory,
                     playReqeustListener: (Unit) -> Unit) {
        // A null player detaches the view, and the safe call then skips prepare, although the
        // media source below is still built.
        videoSpv.player = exoPlayer
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        // Reads the source set in setModel. If this method runs first, it throws
        // UninitializedPropertyAccessException.
        val mediaSource = mediaSourceFactory.createMediaSource(source)
        exoPlayer?.prepare(mediaSource)
        thumbnailIv.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.setOnClickListener { openFullScreen(model) }
    }

    fun openFullScreen(model: FeedModel) {
        // The model must have a first attachment with a file name, or the non-null assertion
        // throws. The thumbnail may be null.
        menuController.navigationController.goVideoFullScreen(
            thumbnailIv, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName!!
        )
    }

}
