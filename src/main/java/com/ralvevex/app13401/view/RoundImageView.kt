package com.ralvevex.app13401.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class RoundImageView @JvmOverloads constructor(
	context: Context? = null,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {
	private val radius = 4.0f
	private var path = Path()
	/**
	 * The rectangle is updated from the current size at each draw.
	 */
	private val rect = RectF()

	override fun onDraw(canvas: Canvas) {
		// Clip to the rounded rectangle before the image is drawn
		path.reset()
		rect.set(0f, 0f, width.toFloat(), height.toFloat())
		path.addRoundRect(rect, radius, radius, Path.Direction.CW)
		// The clip has to come before super.onDraw, or the image corners would not be rounded.
		canvas.clipPath(path)
		super.onDraw(canvas)
	}
}
