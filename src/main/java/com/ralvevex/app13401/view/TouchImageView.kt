/*
 * Image view whose picture can be pinched or double tapped to zoom and dragged to pan. Gestures
 * feed zoomBy or a pan on zoomMatrix; applyMatrix then shows the fit-centre scale followed by
 * zoomMatrix, pushes the picture back against the view's edges and notifies the listener.
 * disableZooming resets the zoom and hands touches to the plain image view.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView the user can zoom (pinch, double tap) and pan. The picture is fitted in the view at
 * zoom 1; the listener hears of every move.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    interface OnTouchImageViewListener {
        fun onMove()
    }

    /**
     * The user's zoom and pan, in view coordinates, applied after the fit; drawMatrix holds the
     * product that is shown.
     */
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    private var zoom = 1f
    private var listener: OnTouchImageViewListener? = null

    val isZoomed: Boolean
        get() = zoom > 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!isZoomed) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap zooms from 1 to 2.5 about the tap, or from any zoom back to 1.
            if (isZoomed) resetZoom() else zoomBy(DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }
    })

    // False while the super constructor runs, which may already set a picture.
    private var initialized = false
    private var zoomEnabled = true

    init {
        scaleType = ScaleType.MATRIX
        initialized = true
    }

    fun setOnTouchImageViewListener(listener: OnTouchImageViewListener) {
        this.listener = listener
    }

    /** Off while a shared element transition maps this image: it is shown unzoomed and ignores gestures. */
    fun disableZooming() {
        zoomEnabled = false
        resetZoom()
    }

    fun enableZooming() {
        zoomEnabled = true
    }

    fun resetZoom() {
        zoom = 1f
        zoomMatrix.reset()
        applyMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // A new picture or size recomputes the fit; the zoom and pan carry over and are pushed
        // back inside the edges.
        applyMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) return super.onTouchEvent(event)
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the image keeps the gesture, so a pager around it does not page instead.
        parent?.requestDisallowInterceptTouchEvent(isZoomed)
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // E.g. zoom 3 pinched by 2 is capped at 4, so the matrix is scaled by only 4 / 3, about
        // the pinch focus.
        val newZoom = (zoom * factor).coerceIn(1f, MAX_ZOOM)
        val applied = newZoom / zoom
        zoom = newZoom
        zoomMatrix.postScale(applied, applied, focusX, focusY)
        applyMatrix()
    }

    /**
     * The fit-centre matrix of the picture, then the user's zoom and pan, kept so the zoomed
     * picture never leaves a gap at an edge it covers.
     */
    private fun applyMatrix() {
        if (!initialized) return
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fit = Matrix().apply {
            setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                    RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        }
        // At zoom 1 any leftover pan is dropped, so the picture sits exactly as fitted.
        if (zoom <= 1f) zoomMatrix.reset()
        drawMatrix.set(fit)
        drawMatrix.postConcat(zoomMatrix)
        val bounds = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.mapRect(bounds)
        val dx = edgeCorrection(bounds.left, bounds.right, width.toFloat())
        val dy = edgeCorrection(bounds.top, bounds.bottom, height.toFloat())
        // The correction goes into zoomMatrix too, so the next pan starts from the pushed-back
        // position instead of where the finger left it.
        zoomMatrix.postTranslate(dx, dy)
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
        // The listener is told on every pass, including resets and size changes, not only after
        // gestures.
        listener?.onMove()
    }

    private fun edgeCorrection(start: Float, end: Float, size: Float): Float = when {
        // An 80 wide picture at 0 in a 100 wide view is centred by (100 - 80) / 2 - 0 = 10; a 400
        // wide one at 20 in 300 gets -20, and one spanning -150 to 250 gets +50.
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    companion object {
        private const val MAX_ZOOM = 4f
        private const val DOUBLE_TAP_ZOOM = 2.5f
    }
}
