package com.ralvevex.app13401.view.videoplayer

import android.graphics.drawable.Drawable

/**
 * How a player's time bar looks: the played part and scrubber in barColor, the rest in
 * progressBackColor, the scrubber drawn with scrubberDrawable.
 */
data class PlayerViewStyle(val barColor: Int, val progressBackColor: Int, val scrubberDrawable: Drawable)
