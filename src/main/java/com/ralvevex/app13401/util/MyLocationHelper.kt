/*
 * requestMyLocation answers through MyLocationListener, either at once from a cached fix or later
 * from a one-shot listener on the main looper. getCompleteAddressString asks the platform geocoder
 * for one address and flattens its lines.
 */
package com.ralvevex.app13401.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.util.Locale

/**
 * The device's location for the map screen (the caller holds the location permission), and the
 * address of a point.
 */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * Answers with the newest known location at once when there is one, else with the first fix of
     * an enabled provider; an error when no provider is on.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers, so a disabled one is neither read nor
        // waited on.
        val providers = locationManager.getProviders(true)
        // The freshest cached fix over all providers wins; providers without one give null and
        // drop out.
        val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        when {
            lastKnown != null -> listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
            providers.isEmpty() -> listener.onLocationReceivedError("No location provider is enabled")
            else -> locationManager.requestLocationUpdates(providers.first(), 0L, 0f, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Unregistering first makes this a single answer; later updates never reach
                    // the listener.
                    locationManager.removeUpdates(this)
                    listener.onLocationReceived(location.latitude, location.longitude)
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
                override fun onProviderEnabled(provider: String) = Unit
                override fun onProviderDisabled(provider: String) = Unit
            }, Looper.getMainLooper())
        }
    }

    /** The address lines of the point, joined; empty when the geocoder knows none. */
    @Suppress("DEPRECATION")
    fun getCompleteAddressString(context: Context, latLng: LatLng): String = try {
        // Asks for at most one address. A null or empty result, or an IOException, gives the empty
        // string. An address with no lines has maxAddressLineIndex -1, so 0..-1 is empty and joins
        // to the empty string too.
        Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1)
            ?.firstOrNull()
            ?.let { address -> (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) } }
            .orEmpty()
    } catch (e: IOException) {
        ""
    }
}
