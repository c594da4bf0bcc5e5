// Plain stand-in for Google Maps' CameraUpdate (Google Maps needs Play services on a device):
// a move of the camera, made by CameraUpdateFactory; a null zoom keeps the current one.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float?)
