/*
 * Sends one location report for each start request and then stops itself. onCreate injects the
 * repository before any start command arrives. onStartCommand reads the freshest cached fix and
 * hands it to the repository, and both of the send's result callbacks end the service. onDestroy
 * cancels a send that is still running.
 */
package com.ralvevex.app13401

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.IBinder

import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.model.DeviceLocationModel
import com.ralvevex.app13401.util.getDeviceId

import kotlinx.coroutines.Job

import timber.log.Timber

import javax.inject.Inject

/**
 * Reports the device's last known location to the server (AppConfigApi.sendLocation) once per
 * start, then stops. Started by the splash screen after the location permission was granted.
 */
class UserLocationService : Service() {

    @Inject lateinit var appConfigRepository: AppConfigRepository

    private var job: Job? = null

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, UserLocationService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val location = lastKnownLocation()
        if (location == null) {
            Timber.d("onStartCommand, no known location")
            // stopSelf with this startId stops the service only if no later start arrived in the
            // meantime.
            stopSelf(startId)
        } else {
            val model = DeviceLocationModel(getDeviceId(this), location.latitude, location.longitude)
            // Success and failure both end this start, so a failed report is not retried.
            job = appConfigRepository.sendLocation(model, Job(), { stopSelf(startId) }, { _, _ -> stopSelf(startId) })
        }
        // If the system kills the service, it is not restarted; the next report waits for the next
        // start.
        return START_NOT_STICKY
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Asks every enabled provider for its cached fix and keeps the newest by time; no
        // providers, or no fixes, give null.
        return locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.apply { if (!isCancelled) cancel() }
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
