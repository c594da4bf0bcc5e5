/*
 * Fills a custom view with a single-color shape whose right edge is a cubic curve, drawn from the
 * view's size, the offset and the bend direction. Each draw maps offset through cutoffFunction to
 * a bend factor, picks a coefficient array by bendDirection, and rebuilds one reused Path. Setting
 * offset or the background color redraws the view.
 */
package com.ralvevex.app13401.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app13401.util.extension.android.isRtl

class WaveBackgroundView : View{

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * The edge only starts straightening once offset reaches 0.9, and is fully straight at 1.
     */
    var offset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Changing this does not call invalidate, so the new bend shows only on the next redraw.
     */
    var bendDirection = BendDirection.END

    private val path = Path()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    /**
     * Recolors the drawn shape, not the view's own background.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val measuredWidthFloat = width.toFloat()
        val measuredHeightFloat = height.toFloat()

        // Mirrors around the center so that in RTL the shape fills from the right side.
        if (isRtl) canvas.scale(-1f, 1f, measuredWidthFloat / 2f, measuredHeightFloat / 2f)

        // Offset 0.95 gives cutoffFunction 0.5, so cutoffX is 0.5, which halves the bend; any
        // offset below 0.9 gives cutoffX 1, the full bend.
        val cutoffX = 1 - cutoffFunction(offset)

        val bendCoeff = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS  else LEFT_BENT_COEFFICIENTS

        path.reset()
        path.moveTo(0f, 0f)
        // With END coefficients, width 300 and cutoffX 1, the top corner stays at x 300.
        path.lineTo(measuredWidthFloat - bendCoeff[0] * measuredWidthFloat * cutoffX, 0f)
        // The end point's x is 300 - 0.33*300 = 201 at the bottom, with control points at the 1/3
        // and 2/3 heights.
        path.cubicTo(
            measuredWidthFloat - bendCoeff[1] * measuredWidthFloat * cutoffX,
            measuredHeightFloat / 3,
            measuredWidthFloat - bendCoeff[2] * measuredWidthFloat * cutoffX,
            (measuredHeightFloat / 3) * 2,
            measuredWidthFloat - bendCoeff[3] * measuredWidthFloat * cutoffX,
            measuredHeightFloat)
        path.lineTo(0f, measuredHeightFloat)


        canvas.drawPath(path, paint)
    }
}
