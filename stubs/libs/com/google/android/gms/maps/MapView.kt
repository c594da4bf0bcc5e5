// Plain stand-in for Google Maps' MapView (Google Maps needs Play services on a device): written
// from this app's callers (BaseAboutUsFragment's map view: onCreate, onResume, onPause, onDestroy,
// getMapAsync; and SupportMapFragment). It draws a plain map: the land colour, a grid of meridians
// and parallels, and the markers at their Web Mercator places around the camera; a drag pans the
// camera.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

/**
 * Only a single-pointer drag does anything here: it pans the camera, while pinch zoom and
 * rotation, which Google's MapView handles by default, are not handled at all. The saved state
 * handed to onCreate is ignored, so the camera is not restored. Callbacks from getMapAsync wait
 * until onCreate has run and are then delivered in a later main-thread post.
 */
open class MapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val map = GoogleMap(this)
    private var created = false
    private val pendingCallbacks = mutableListOf<OnMapReadyCallback>()
    private val density = resources.displayMetrics.density
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(60, 0, 0, 0); strokeWidth = density }
    private val pinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xEA, 0x43, 0x35) }
    private var lastX = 0f
    private var lastY = 0f

    init {
        setWillNotDraw(false)
    }

    fun onCreate(savedInstanceState: Bundle?) {
        created = true
        deliverPending()
    }

    fun onResume() {
        invalidate()
    }

    /**
     * Empty, like onDestroy below: Google's MapView pauses and frees its map rendering in these
     * calls, while this view holds nothing to stop or free.
     */
    fun onPause() {}

    fun onDestroy() {}

    /** onMapReady is called on the main thread once the view has been created. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        pendingCallbacks.add(callback)
        if (created) deliverPending()
    }

    private fun deliverPending() {
        post {
            val callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            callbacks.forEach { it.onMapReady(map) }
        }
    }

    private fun worldSize(): Double = TILE_SIZE * density * 2.0.pow(map.cameraPosition.zoom.toDouble())

    private fun worldX(latLng: LatLng): Double = (latLng.longitude + 180.0) / 360.0 * worldSize()

    private fun worldY(latLng: LatLng): Double {
        val lat = Math.toRadians(latLng.latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (1.0 - ln(tan(lat) + 1.0 / kotlin.math.cos(lat)) / PI) / 2.0 * worldSize()
    }

    private fun toLatLng(worldX: Double, worldY: Double): LatLng {
        val size = worldSize()
        val longitude = worldX / size * 360.0 - 180.0
        val latitude = Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * worldY / size))))
        return LatLng(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE), ((longitude + 540.0) % 360.0) - 180.0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(map.backgroundColor)
        val target = map.cameraPosition.target
        val originX = worldX(target) - width / 2.0
        val originY = worldY(target) - height / 2.0
        // grid: a line every 10 degrees
        for (lng in -180..180 step 10) {
            val x = (worldX(LatLng(0.0, lng.toDouble())) - originX).toFloat()
            if (x in 0f..width.toFloat()) canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint)
        }
        for (lat in -80..80 step 10) {
            val y = (worldY(LatLng(lat.toDouble(), 0.0)) - originY).toFloat()
            if (y in 0f..height.toFloat()) canvas.drawLine(0f, y, width.toFloat(), y, gridPaint)
        }
        for (marker in map.markers) {
            val x = (worldX(marker.position) - originX).toFloat()
            val y = (worldY(marker.position) - originY).toFloat()
            val bitmap = marker.icon?.bitmap
            if (bitmap != null) {
                // anchored at the middle of the bottom edge, like a pin
                canvas.drawBitmap(bitmap, x - bitmap.width / 2f, y - bitmap.height, null)
            } else {
                canvas.drawCircle(x, y - 12 * density, 8 * density, pinPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val target = map.cameraPosition.target
                val newTarget = toLatLng(worldX(target) - (event.x - lastX), worldY(target) - (event.y - lastY))
                map.moveTo(newTarget, map.cameraPosition.zoom)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> map.onDragSettled()
        }
        return true
    }

    private companion object {
        const val TILE_SIZE = 256.0
        const val MAX_LATITUDE = 85.05112878
    }
}
