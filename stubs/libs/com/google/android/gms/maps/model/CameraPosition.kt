// Plain stand-in for Google Maps' CameraPosition (Google Maps needs Play services on a device):
// written from this app's caller (MapActivity reads target and zoom).
package com.google.android.gms.maps.model

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
