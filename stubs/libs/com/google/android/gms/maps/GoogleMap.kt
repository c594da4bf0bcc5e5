// Plain stand-in for Google Maps' GoogleMap (Google Maps needs Play services on a device): written
// from this app's callers (MapActivity, BaseAboutUsFragment). It keeps the camera, the markers and
// the style; its MapView draws them on a plain view. Camera moves are applied at once and the idle
// listener is told once the move (or a drag on the view) has settled.
package com.google.android.gms.maps

import android.graphics.Color
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONArray
import org.json.JSONException

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    var cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), DEFAULT_ZOOM)
        private set

    internal val markers = mutableListOf<Marker>()
    internal var backgroundColor: Int = DEFAULT_BACKGROUND
    private var cameraIdleListener: OnCameraIdleListener? = null

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun animateCamera(update: CameraUpdate) {
        moveTo(update.target, update.zoom ?: cameraPosition.zoom)
        view.post { cameraIdleListener?.onCameraIdle() }
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(requireNotNull(options.position) { "marker without position" }, options.icon)
        markers.add(marker)
        view.invalidate()
        return marker
    }

    /**
     * Takes the colour of the style's plain "geometry" entry as the land colour; returns false when
     * the JSON cannot be read, as a style that failed to apply.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        if (style == null) {
            backgroundColor = DEFAULT_BACKGROUND
            view.invalidate()
            return true
        }
        return try {
            val entries = JSONArray(style.json)
            for (i in 0 until entries.length()) {
                val entry = entries.getJSONObject(i)
                if (entry.has("featureType") || entry.optString("elementType") != "geometry") continue
                val stylers = entry.optJSONArray("stylers") ?: continue
                for (j in 0 until stylers.length()) {
                    stylers.getJSONObject(j).optString("color").takeIf { it.isNotEmpty() }?.let {
                        backgroundColor = Color.parseColor(it)
                    }
                }
            }
            view.invalidate()
            true
        } catch (e: JSONException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    internal fun moveTo(target: LatLng, zoom: Float) {
        cameraPosition = CameraPosition(target, zoom.coerceIn(MIN_ZOOM, MAX_ZOOM))
        view.invalidate()
    }

    internal fun onDragSettled() {
        cameraIdleListener?.onCameraIdle()
    }

    private companion object {
        const val DEFAULT_ZOOM = 2f
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
        val DEFAULT_BACKGROUND = Color.rgb(0xE8, 0xE4, 0xDA)
    }
}
