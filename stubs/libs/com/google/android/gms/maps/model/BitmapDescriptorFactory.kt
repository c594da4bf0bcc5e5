// Plain stand-in for Google Maps' BitmapDescriptorFactory (Google Maps needs Play services on a
// device): a marker image from a bitmap, for the app's vector-icon helper.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
