/*
 * Starts the Firebase messaging service from an Activity, but only when Google Play services
 * report SUCCESS.
 */
package com.ralvevex.app13401.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app13401.push.PushServiceStarter
import com.ralvevex.app13401.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {
        /**
         * Passed only as the request code for the Play services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
            // Any non-SUCCESS result returns false, so start launches nothing. A user-resolvable
            // error shows the platform dialog; any other error finishes the calling activity.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    googleApiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                return false
            }
            return true
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            activity.startService(Intent(activity, FirebaseNotificationService::class.java))
        }
    }
}
