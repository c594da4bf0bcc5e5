// Plain stand-in for Google Maps' BitmapDescriptor (Google Maps needs Play services on a device):
// the image a marker is drawn with (MarkerOptions.icon, made by BitmapDescriptorFactory).
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)
