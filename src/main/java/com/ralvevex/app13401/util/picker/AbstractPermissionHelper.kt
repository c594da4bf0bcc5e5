/*
 * Defines the contract for permission helpers: requestPermission starts a request from a fragment,
 * and onRequestPermissionsResult later receives the outcome, with permissionHelper holding the
 * active request between the two.
 */
package com.ralvevex.app13401.util.picker

import androidx.fragment.app.Fragment
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

    var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment, onPermissionGrantedListener:
    OnPermissionGrantedListener, deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

}
