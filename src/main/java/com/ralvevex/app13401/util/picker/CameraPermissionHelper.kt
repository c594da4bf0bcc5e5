/*
 * Requests the camera permission for a fragment, running the given listener on grant and a toast
 * built from the message id on denial. The PermissionHelper it creates is kept until the result
 * arrives and is then dropped.
 */
package com.ralvevex.app13401.util.picker

import android.Manifest
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

class CameraPermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(
        fragment: Fragment,
        onPermissionGrantedListener: OnPermissionGrantedListener,
        deniedPermissionMessageId: Int
    ) {
        // The fragment must be attached, otherwise the !! on its context throws.
        val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(fragment.context!!,
            deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA, onPermissionGrantedListener,
            onPermissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A result is forwarded only while a request is pending, so any later result does nothing
        // until requestPermission runs again.
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            permissionHelper = null
        }
    }

}
