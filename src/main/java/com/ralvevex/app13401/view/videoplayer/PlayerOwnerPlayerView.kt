package com.ralvevex.app13401.view.videoplayer

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.ralvevex.app13401.util.videoUrl

/**
 * Player view with a player of its own, which plays a server video by file name and pauses when
 * the view leaves the window.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : StyleablePlayerView(context, attrs, defStyleAttr) {

    private val ownPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()

    init {
        super.setPlayer(ownPlayer)
    }

    override fun getPlayer(): SimpleExoPlayer = ownPlayer

    fun play(videoName: String?) {
        val url = videoUrl(videoName) ?: return
        ownPlayer.setMediaItem(MediaItem.fromUri(url))
        ownPlayer.prepare()
        ownPlayer.playWhenReady = true
    }

    override fun onDetachedFromWindow() {
        ownPlayer.playWhenReady = false
        super.onDetachedFromWindow()
    }
}
