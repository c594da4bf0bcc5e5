// Plain stand-in for Google Maps' SupportMapFragment (Google Maps needs Play services on a device):
// written from this app's caller (MapActivity finds it by id and calls getMapAsync). Its view is
// the plain MapView; callbacks asked for before the view exists wait for it.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

open class SupportMapFragment : Fragment() {

    private var mapView: MapView? = null
    private val pendingCallbacks = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(inflater.context)
        view.onCreate(savedInstanceState)
        mapView = view
        pendingCallbacks.forEach { view.getMapAsync(it) }
        pendingCallbacks.clear()
        return view
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView = null
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val view = mapView
        if (view != null) view.getMapAsync(callback) else pendingCallbacks.add(callback)
    }
}
