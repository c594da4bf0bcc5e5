// Plain stand-in for Google Maps' LatLng (Google Maps needs Play services on a device): written
// from this app's callers (MapActivity, MapPresenter, BaseAboutUsFragment).
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
