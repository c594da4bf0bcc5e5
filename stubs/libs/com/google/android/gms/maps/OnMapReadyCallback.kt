// Plain stand-in for Google Maps' OnMapReadyCallback (Google Maps needs Play services on a
// device): written from this app's callers (MapContract, BaseAboutUsContract).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
