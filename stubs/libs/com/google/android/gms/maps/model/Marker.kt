// Plain stand-in for Google Maps' Marker (Google Maps needs Play services on a device): a marker
// the map keeps and draws (GoogleMap.addMarker).
package com.google.android.gms.maps.model

class Marker internal constructor(val position: LatLng, val icon: BitmapDescriptor?)
