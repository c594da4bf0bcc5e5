/*
 * Drives the location side of the map screen. attemptRequestLocation asks for coarse and fine
 * location through a PermissionHelper. A grant reveals the root view and requests the device
 * location; a denial shows a toast and closes the screen as cancelled. Fixes come back through
 * onLocationReceived. Address lookup returns a string directly, which is passed straight to the
 * view.
 */
package com.ralvevex.app13401.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app13401.util.MyLocationHelper
import com.ralvevex.app13401.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View, private val mContext: Context) : MapContract.Presenter(),
    MyLocationHelper.MyLocationListener {

    /**
     * Null until attemptRequestLocation runs, so any permission result that arrives earlier is
     * ignored by the safe call.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        })
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getAddressFromCoordinates(latLng: LatLng) {
        val address = MyLocationHelper.getCompleteAddressString(mContext, latLng)
        mView.onGetAddressSuccess(address)
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    /**
     * The fix is centred and zoomed only in the pick mode; otherwise it is just logged.
     */
    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val latLng = LatLng(latitude, longitude)
        if (mView.isPickLocation())
            mView.showCurrentLocation(latLng, true)
    }

    /**
     * Errors reach the view whatever the mode.
     */
    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }

    companion object {

        /**
         * Both permissions are requested together through one PermissionHelper.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
