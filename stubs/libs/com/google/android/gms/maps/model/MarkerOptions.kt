// Plain stand-in for Google Maps' MarkerOptions (Google Maps needs Play services on a device):
// written from this app's callers (MapActivity, BaseAboutUsFragment: position and icon).
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }
}
