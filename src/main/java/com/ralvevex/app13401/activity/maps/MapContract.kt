/*
 * Pairs the map screen's view, which also receives the map as an OnMapReadyCallback, with an
 * abstract presenter that requests location permission, resolves addresses and takes forwarded
 * permission results.
 */
package com.ralvevex.app13401.activity.maps

import android.app.Activity
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View: OnMapReadyCallback {
        fun goBack()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)

        /**
         * Lets the presenter drop device location fixes outside the pick mode.
         */
        fun isPickLocation(): Boolean

        fun showPermissionToast()

        fun showRootView()
    }

    abstract class Presenter: BasePresenter() {

        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun getAddressFromCoordinates(latLng: LatLng)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

    }
}
