/*
 * Handles Firebase Cloud Messaging callbacks for the app. Incoming message data goes straight to
 * NotificationHandler. A new token is saved to SharedPreferences and then registered with the
 * server together with the device id. Dependencies are injected in onCreate from the application's
 * injector, which the platform runs before the messaging callbacks. The registration Job is kept
 * so onDestroy can cancel it if it is still running.
 */
package com.ralvevex.app13401.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app13401.MainApplication
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13401.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class FirebaseNotificationService : FirebaseMessagingService() {

    /**
     * Single-count latch; the registration call's success and error callbacks both count it down.
     */
    private val latch = CountDownLatch(1)
    private var job: Job? = null

    @Inject lateinit var appConfigRepository: AppConfigRepository
    @Inject lateinit var notificationHandler: NotificationHandler
    @Inject lateinit var sharedPreferences: SharedPreferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")
        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh")
        // The token is stored under fire_base_token before the network call, so it is kept even if
        // registration fails.
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }

    override fun onCreate() {
        super.onCreate()
        val injector = (application as MainApplication).injector
        injector?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.apply { if (!isCancelled) cancel() }
    }

    private fun sendRegistrationToServer(token: String) {
        val deviceId = getDeviceId(this)
        val registerModel = RegisterGcmDeviceModel(token, deviceId)
        Timber.d("sendRegistrationToServer")
        // A fresh Job is passed in, and the returned Job replaces any earlier one, so onDestroy
        // cancels only the latest registration.
        job = appConfigRepository.registerFcmDevice(registerModel, Job(), { latch.countDown() } , { _, _ ->  latch.countDown() })
    }

    companion object {
        private const val TAG = "FirebaseNotificationService"
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }
}
