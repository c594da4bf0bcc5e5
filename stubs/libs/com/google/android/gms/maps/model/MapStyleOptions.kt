// Plain stand-in for Google Maps' MapStyleOptions (Google Maps needs Play services on a device):
// written from this app's caller (MapActivity loads the style JSON from a raw resource).
package com.google.android.gms.maps.model

import android.content.Context

class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int): MapStyleOptions =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
