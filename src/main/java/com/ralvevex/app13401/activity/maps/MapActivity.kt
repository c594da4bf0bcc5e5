/*
 * Shows a Google map in one of two modes, chosen by an intent extra. In the pick mode, the point
 * under the map centre is tracked and returned as the activity result. In the show mode, a given
 * location gets a pin. onCreate wires the buttons and requests the map asynchronously. onMapReady
 * styles the map, installs the camera-idle listener and only then reads the mode, so the mode code
 * never touches an unassigned map. The presenter handles permission, device location and address
 * lookup, calling back into showCurrentLocation and onGetAddressSuccess. The companion builds the
 * launching intents and reads the returned location.
 */
package com.ralvevex.app13401.activity.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.about.Coordinates
import com.ralvevex.app13401.util.bitmapDescriptorFromVector
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_maps.*

class MapActivity : BaseActivity(), MapContract.View {

    // Assigned only in onMapReady; as a lateinit, any earlier use throws.
    private lateinit var map: GoogleMap
    private lateinit var presenter: MapContract.Presenter
    // Starts at 0, which equals PICK_LOCATION_MODE, until initMapMode reads the intent extra.
    private var mode: Int = 0
    override fun isPickLocation() = mode == PICK_LOCATION_MODE
    // Last point passed to showCurrentLocation; while it is still null, the send button does
    // nothing.
    private var currentLocation: LatLng? = null
    // Camera position at the last handled idle event, used to skip idle events whose centre did
    // not move.
    private var previousCameraPosition: CameraPosition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature has to run before setContentView, so it comes first; the action bar is
        // then hidden.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)

        backButton.apply { setOnClickListener { onBackClicked() }
            drawable.colorizeDrawable(Color.BLACK)
        }
        sendLocationButton.setOnClickListener { onSendLocationClicked() }

        // getMapAsync later calls onMapReady on this activity, since the View contract extends
        // OnMapReadyCallback.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        presenter = MapPresenter(this, this)
    }

    // Tints the pick-mode controls with brandColor; it is called only from the pick branch of
    // initMapMode.
    private fun initViews() {
        sendLocationButton.apply {
            compoundDrawablesRelative.forEach { it?.colorizeDrawable(this@MapActivity.brandColor) }
            setTextColor(brandColor)
        }
        markerImageView.drawable.colorizeDrawable(brandColor)
        locationIcon.drawable.colorizeDrawable(brandColor)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
        // Installed in both modes, so any pan ends with the new centre stored and its address
        // looked up at the current zoom. After a zoomed jump, the first idle event re-centres once
        // more on the same point, and the next one is skipped.
        map.setOnCameraIdleListener {
            val cameraPosition = map.cameraPosition
            // If the centre is unchanged since the last idle (as after the re-centring below), the
            // move is skipped and neither currentLocation nor the address is updated.
            previousCameraPosition?.apply {
                if (target == cameraPosition.target) return@setOnCameraIdleListener
            }
            previousCameraPosition = googleMap.cameraPosition
            showCurrentLocation(cameraPosition.target, false)
        }
        // Runs after map is assigned, because both mode branches move the camera or add a marker.
        initMapMode()
    }

    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showRootView() {
        rootView.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(this, R.string.PERMISSION_LOCATION)
    }

    // Every call also starts an address lookup. isZoom true moves the camera to the point at zoom
    // 18, and false keeps the current zoom.
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cu = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cu)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(this, R.string.CANNOT_FIND_LOCATION)
    }

    override fun onGetAddressSuccess(address: String) {
        // An empty lookup result clears the field rather than leaving the old
        // address shown.
        if (address.isNotEmpty()) {
            addressTextView.text = address
        } else {
            addressTextView.text = ""
        }
    }

    // Cancels without a data intent, so getLocation on the result returns null.
    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // The result carries the latitude, longitude and address under the keys that getLocation reads
    // back.
    private fun onSendLocationClicked() {
        currentLocation?.apply {
            setResult(Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(LTD_PREF, latitude)
                        putExtra(LNG_PREF, longitude)
                        // The address sent is whatever the text view shows, which is empty
                        // if the lookup was empty.
                        putExtra(ADDRESS_PREF, addressTextView.text.toString())
                    })
            finish()
        }
    }

    private fun initMapMode() {
        // A missing extra reads as 0, which is the pick mode; any value other than 0 or 1 matches
        // no branch and sets nothing up.
        mode = intent.getIntExtra(MODE_PREF, 0)
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // Without this extra, no marker is added and the camera stays where it is.
        val location = intent.getParcelableExtra<Location>(LOCATION_PREF)
        location?.apply {
            val latLng = LatLng(coordinates.latitude, coordinates.longitude)
            // A real marker is added only in this mode; the pick mode shows markerImageView
            // instead.
            map.addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(this@MapActivity, R.drawable.ic_event_location_pin)))
            showCurrentLocation(latLng, true)
        }
    }

    private fun showPickLocationViews() {
        markerImageView.visible()
        sendLocationButton.visible()
    }

    private fun hidePickLocationsViews() {
        markerImageView.gone()
        sendLocationButton.gone()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The presenter hands the result to its PermissionHelper, which fires the grant or deny
        // callback.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {

        /**
         * Extra keys shared by the launch helpers, the result intent and getLocation.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"
        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        private const val DEFAULT_ZOOM_LEVEL = 18f

        /**
         * Starts the show mode without expecting a result.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * The result is delivered to the fragment's onActivityResult with the given requestCode.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null for a null intent. Missing coordinates read as 0.0, and the address may be
         * null if the extra is absent.
         */
        fun getLocation(intent: Intent?): Location? {
            return intent?.run {
                val latitude = getDoubleExtra(LTD_PREF, 0.0)
                val longitude = getDoubleExtra(LNG_PREF, 0.0)
                val address = getStringExtra(ADDRESS_PREF)
                val coordinates = Coordinates(latitude, longitude)
                Location(address,coordinates)
            }
        }
    }
}
