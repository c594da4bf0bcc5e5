// Stand-in for the audio player of the app maker's media library, which may not be used: written
// from this app's callers (the chat's audio message holders take ExoAudioPlayer.from(activity) and
// hand it to their AudioView) on the served ExoPlayer 2.14.2.
// One player an activity, released when the activity is destroyed: it plays one audio source at a
// time; starting another source stops the one before (its listener hears onPlaybackStopped).
// The listener of the playing source hears start, progress about every 200 ms, pause, stop (also
// at the end of the audio) and errors, on the main thread.
package com.geekapps.geekmedia.audio

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.WeakHashMap

class ExoAudioPlayer private constructor(context: Context) {

    interface PlaybackListener {
        fun onPlaybackStarted(durationMs: Long)
        fun onPlaybackProgress(positionMs: Long, durationMs: Long)
        fun onPlaybackPaused()
        fun onPlaybackStopped()
        fun onPlaybackError(error: Exception)
    }

    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    private val handler = Handler(Looper.getMainLooper())
    private var listener: PlaybackListener? = null

    /** The source now playing or paused, or null when stopped. */
    var currentSource: String? = null
        private set

    val isPlaying: Boolean get() = player.isPlaying

    val positionMs: Long get() = player.currentPosition

    /** The length of the current source, or 0 while it is not known. */
    val durationMs: Long get() = player.duration.let { if (it == C.TIME_UNSET) 0L else it }

    private val progress = object : Runnable {
        override fun run() {
            listener?.onPlaybackProgress(positionMs, durationMs)
            if (player.isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                handler.removeCallbacks(progress)
                if (isPlaying) {
                    listener?.onPlaybackStarted(durationMs)
                    handler.post(progress)
                } else if (player.playbackState == Player.STATE_READY && !player.playWhenReady) {
                    listener?.onPlaybackPaused()
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) stop()
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                val failed = listener
                stop()
                failed?.onPlaybackError(error)
            }
        })
    }

    /** Plays the source (a url or uri) from its start, or resumes it when it is the paused current one. */
    fun play(source: String, listener: PlaybackListener) {
        if (source == currentSource && this.listener === listener) {
            player.playWhenReady = true
            return
        }
        stop()
        this.listener = listener
        currentSource = source
        player.setMediaItem(MediaItem.fromUri(source))
        player.prepare()
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
        listener?.onPlaybackProgress(player.currentPosition, durationMs)
    }

    /** Stops the current source; its listener hears onPlaybackStopped. */
    fun stop() {
        handler.removeCallbacks(progress)
        val stopped = listener
        listener = null
        currentSource = null
        player.playWhenReady = false
        player.stop()
        player.clearMediaItems()
        stopped?.onPlaybackStopped()
    }

    private fun release() {
        stop()
        player.release()
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 200L
        private val players = WeakHashMap<Activity, ExoAudioPlayer>()

        /** The activity's player, made on first use and released when the activity is destroyed. */
        @JvmStatic
        fun from(activity: Activity): ExoAudioPlayer = players.getOrPut(activity) {
            ExoAudioPlayer(activity.applicationContext).also { audioPlayer ->
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        players.remove(activity)
                        audioPlayer.release()
                    }
                })
            }
        }
    }
}
