/*
 * Plays a video over the whole screen behind a preview image. start passes the image and video
 * names as extras, with shared element options. onCreate loads the preview, builds an ExoPlayer
 * bound to the layout's player view and starts playback, hiding the preview at the first rendered
 * frame. onDestroy releases the player.
 */
package com.ralvevex.app13401.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13401.util.videoUrl

/**
 * Plays one server video over the whole screen; its preview image stands in (and takes the shared
 * element transition) until the first frame is drawn.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            // The options tie the tapped thumbnail to this screen's preview for the entry
            // animation.
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }

    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        val preview = findViewById<ImageView>(R.id.photoContainer)
        // The preview shows first, over the black placeholder, so the screen is not empty while
        // the video buffers.
        imageDownloader.downloadArtyGeekImage(preview, intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }

        player = SimpleExoPlayer.Builder(this).build().apply {
            findViewById<PlayerView>(R.id.playerView).player = this
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    // Hiding the preview only now avoids a black gap between the image and the
                    // video.
                    preview.visibility = View.GONE
                }
            })
            // videoUrl must give a non-null URL here; a null throws NullPointerException and the
            // screen fails to open.
            setMediaItem(MediaItem.fromUri(videoUrl(intent.getStringExtra(VIDEO_NAME_EXTRA))!!))
            prepare()
            playWhenReady = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's decoder and network resources; clearing the field stops any
        // later use of a released player.
        player?.release()
        player = null
    }
}
