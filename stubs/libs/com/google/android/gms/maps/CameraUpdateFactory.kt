// Plain stand-in for Google Maps' CameraUpdateFactory (Google Maps needs Play services on a
// device): written from this app's callers (MapActivity, BaseAboutUsFragment).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate = CameraUpdate(latLng, null)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate(latLng, zoom)
}
