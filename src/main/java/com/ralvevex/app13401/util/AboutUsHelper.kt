/*
 * Exposes the app details model to the about screen as flat lists of addresses, phone numbers and
 * the email. It also handles the CALL_PHONE permission request and opens a map for a tapped
 * address by matching the address back to its coordinates. requestCallPhonePermission must run
 * before onRequestPermissionsResult, because the permission helper is only created there.
 */
package com.ralvevex.app13401.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.Coordinates
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Locations without an address are skipped, so this list can be shorter than the locations
     * list.
     */
    fun getSimpleLocations(): List<String> = appDetails.locations
                .mapNotNull { it.address }

    fun getSimplePhones(): List<String> = appDetails.phoneNumbers
                .map { it.phoneNumber }

    fun getEmail(): List<String> = listOf(appDetails.email)

    /**
     * Replaced on every permission request. Reading it before the first request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun requestCallPhonePermission(context: Context, fragment: Fragment,
            onGranted: OnPermissionGrantedListener) {

        val onDenied = PermissionHelper.createToastOnDeniedListener(context,
                R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDenied)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        // Nothing opens when no location has this address or when the match has no coordinates.
        getLocation(address)?.let {
            openMapApplication(fragment, zoomLevel, it.latitude, it.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // If several locations share the address, the first one wins.
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}
