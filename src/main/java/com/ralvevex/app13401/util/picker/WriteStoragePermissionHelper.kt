/*
 * Requests write-storage permission for a fragment through a PermissionHelper kept in the
 * inherited field, and passes the permission result to that helper exactly once.
 */
package com.ralvevex.app13401.util.picker

import android.Manifest

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(
        fragment: Fragment,
        onPermissionGrantedListener: OnPermissionGrantedListener,
        deniedPermissionMessageId: Int,
    ) {
        val onPermissionDeniedListener =
            PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper =
            PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, onPermissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // The helper is cleared after one result, so further results are ignored until the next
        // request creates a new one.
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            permissionHelper = null
        }
    }
}
