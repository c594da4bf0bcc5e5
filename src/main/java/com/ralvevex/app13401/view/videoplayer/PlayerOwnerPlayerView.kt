/*
 * Makes a PlayerView that owns its own player. It plays a server video found by name with videoUrl
 * and follows the window lifecycle. On detach it pauses, saves the current item and position, then
 * releases the player and sets released. On the next attach or play, renewPlayer builds a fresh
 * player and attaches it. Attaching also restores the saved item at its position, prepared but not
 * playing.
 */
package com.ralvevex.app13401.view.videoplayer

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.ralvevex.app13401.util.videoUrl

/**
 * Player view with a player of its own, which plays a server video by file name, releases the
 * player when the view leaves the window and restores it, paused, when the view returns.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : StyleablePlayerView(context, attrs, defStyleAttr) {

    private var ownPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    /**
     * True from detach until renewPlayer runs; while it is true, ownPlayer must not be used for
     * playback.
     */
    private var released = false
    private var savedItem: MediaItem? = null
    private var savedPosition = 0L

    init {
        super.setPlayer(ownPlayer)
    }

    override fun getPlayer(): SimpleExoPlayer = ownPlayer

    fun play(videoName: String?) {
        // If videoUrl gives null, nothing changes and any current video keeps playing.
        val url = videoUrl(videoName) ?: return
        if (released) renewPlayer()
        ownPlayer.setMediaItem(MediaItem.fromUri(url))
        ownPlayer.prepare()
        ownPlayer.playWhenReady = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach finds released false and keeps the player built with the view; only a
        // return after a detach rebuilds one.
        if (released) {
            renewPlayer()
            savedItem?.let {
                ownPlayer.setMediaItem(it)
                // Example: a detach at 12.5 s saves 12500 ms, so the renewed player is prepared at
                // that point.
                ownPlayer.seekTo(savedPosition)
                ownPlayer.prepare()
            }
        }
    }

    /** Builds a new player in place of the one released on detach. */
    private fun renewPlayer() {
        ownPlayer = SimpleExoPlayer.Builder(context).build()
        super.setPlayer(ownPlayer)
        released = false
    }

    override fun onDetachedFromWindow() {
        ownPlayer.playWhenReady = false
        // The item and position are read before release, because the released player is dropped
        // and replaced.
        savedItem = ownPlayer.currentMediaItem
        savedPosition = ownPlayer.currentPosition
        ownPlayer.release()
        released = true
        super.onDetachedFromWindow()
    }
}
