/*
 * Chat audio row built in code: a play/pause button, a looping voice animation and a time label. A
 * press asks the ExoAudioPlayer to play this view's source with this view as listener, and the
 * player's callbacks drive the button icon, the animation and the label. setPlayer and
 * setPlayingFileSource must be called before a press does anything, and stop lets the host silence
 * this row.
 */
package com.ralvevex.app13401.view.audioplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.core.widget.ImageViewCompat
import android.content.res.ColorStateList
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import java.util.concurrent.TimeUnit

/**
 * A chat audio message: play/pause button, a voice animation that runs while the audio plays, and
 * the time played (the full length when stopped). One ExoAudioPlayer plays for all the activity's
 * audio views.
 */
class AudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), ExoAudioPlayer.PlaybackListener {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(audioView: AudioView)
    }

    private val playButton = ImageView(context)
    private val animationView = LottieAnimationView(context)
    private val durationView = TextView(context)

    private var player: ExoAudioPlayer? = null
    private var source: String? = null
    /**
     * Last length the player reported; 0 until the first playback, so a new row shows 00:00.
     */
    private var durationMs = 0L
    private var onPlayPauseClickListener: OnPlayPauseClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val buttonSize = (36 * density).toInt()
        addView(playButton, LayoutParams(buttonSize, buttonSize))
        // Loops for as long as playback runs; pausing freezes the frame and a stop rewinds it to
        // the start.
        animationView.repeatCount = LottieDrawable.INFINITE
        addView(animationView, LayoutParams((96 * density).toInt(), buttonSize))
        addView(durationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        showStopped()
        playButton.setOnClickListener { onPlayPauseClicked() }
    }

    fun setPlayer(player: ExoAudioPlayer) {
        this.player = player
    }

    fun setPlayingFileSource(source: String?) {
        this.source = source
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        onPlayPauseClickListener = listener
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        animationView.setAnimation(animationRes)
    }

    fun setDurationViewTextColor(color: Int) {
        durationView.setTextColor(color)
    }

    fun setPlayButtonColor(color: Int) {
        ImageViewCompat.setImageTintList(playButton, ColorStateList.valueOf(color))
    }

    /**
     * Stops this view's audio if the player is playing it, and shows the view stopped.
     */
    fun stop() {
        val player = player
        // The player is stopped only when it is on this row's source, so stopping one row never
        // cuts another row's audio; the row itself always shows stopped.
        if (player != null && source != null && player.currentSource == source) {
            player.stop()
        }
        showStopped()
    }

    private fun onPlayPauseClicked() {
        // The listener hears every press first, even when no player or source is set yet.
        onPlayPauseClickListener?.onPlayPauseClicked(this)
        val player = player ?: return
        val source = source ?: return
        // Pause only when this row's own source is playing; in any other case, including another
        // source playing, this source goes to the player with this row as listener.
        if (player.currentSource == source && player.isPlaying) {
            player.pause()
        } else {
            player.play(source, this)
        }
    }

    override fun onPlaybackStarted(durationMs: Long) {
        this.durationMs = durationMs
        playButton.setImageResource(android.R.drawable.ic_media_pause)
        animationView.resumeAnimation()
    }

    override fun onPlaybackProgress(positionMs: Long, durationMs: Long) {
        // Kept up to date here so a later stop shows the full length.
        this.durationMs = durationMs
        durationView.text = formatTime(positionMs)
    }

    override fun onPlaybackPaused() {
        playButton.setImageResource(android.R.drawable.ic_media_play)
        animationView.pauseAnimation()
    }

    override fun onPlaybackStopped() = showStopped()

    override fun onPlaybackError(error: Exception) = showStopped()

    private fun showStopped() {
        playButton.setImageResource(android.R.drawable.ic_media_play)
        animationView.pauseAnimation()
        animationView.progress = 0f
        durationView.text = formatTime(durationMs)
    }

    private fun formatTime(timeMs: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs)
        // E.g. 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as 02:05; minutes are not
        // wrapped, so 65 minutes shows 65:00.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
