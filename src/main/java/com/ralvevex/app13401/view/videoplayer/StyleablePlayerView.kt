/*
 * Recolours the time bar of a PlayerView from a PlayerViewStyle: played part and scrubber, the
 * unplayed part, and a faded buffered part. It also swaps in the style's scrubber drawable through
 * a private field.
 */
package com.ralvevex.app13401.view.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView

/**
 * PlayerView whose time bar takes the colours and scrubber of a PlayerViewStyle.
 */
open class StyleablePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PlayerView(context, attrs, defStyleAttr) {

    fun setStyle(style: PlayerViewStyle) {
        // If the player layout has no exo_progress time bar, styling is skipped entirely.
        val timeBar = findViewById<DefaultTimeBar>(com.google.android.exoplayer2.ui.R.id.exo_progress) ?: return
        timeBar.setPlayedColor(style.barColor)
        timeBar.setScrubberColor(style.barColor)
        timeBar.setUnplayedColor(style.progressBackColor)
        // The buffered part uses barColor at an alpha of 0x66, which is 102 out of 255.
        timeBar.setBufferedColor(ColorUtils.setAlphaComponent(style.barColor, BUFFERED_ALPHA))
        // The time bar takes its scrubber drawable from XML attributes only; the style's one is
        // put in its place.
        DefaultTimeBar::class.java.getDeclaredField("scrubberDrawable").apply {
            isAccessible = true
            // mutate gives the time bar its own drawable state, so sizing and state changes it
            // makes do not reach other users of the same drawable.
            val scrubber: Drawable = style.scrubberDrawable.mutate()
            // With the time bar as its callback, the drawable's own invalidations redraw the bar.
            scrubber.callback = timeBar
            set(timeBar, scrubber)
        }
        // Redraws the bar at once with the new colours and scrubber.
        timeBar.invalidate()
    }

    companion object {
        private const val BUFFERED_ALPHA = 0x66
    }
}
