/*
 * Covers MapActivity's two uses. Opened from an event's location row, it must centre on the
 * event's place with the send button hidden. Then, with a simulated GPS fix, a signed-in user
 * opens a chat conversation and picks a location from its attachments. The map is started for a
 * result centred on the device, and sending finishes it with RESULT_OK. The test hands that result
 * back to the main activity and checks that the chat message stored on the server carries the
 * location. cameraTarget reads a map fragment's camera through its async callback.
 */
package com.ralvevex.app13401.fragment.about

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MapActivity shows an event's place, and picks the device's location that the chat room then sends. */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun cameraTarget(map: MapActivity): LatLng? {
        var target: LatLng? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { target = it.cameraPosition.target }
        // Returns null if the map did not report within 3000.
        AppHost.runUntil(3000, map) { target != null }
        return target
    }

    @Test
    fun mapShowsAPlaceAndSendsMyLocationToTheChat() {
        val menu = AppHost.startApp()
        AppHost.stopSpinners(menu)
        val root = menu.window.decorView
        AppHost.openSection(menu, "Events")
        // Only a location row that is on screen counts, not one in a hidden page.
        val place = { AppHost.findView(root) { it.id == R.id.container_location && it.isShown } }
        assertTrue(AppHost.runUntil(5000, menu) { place() != null })
        AppHost.click(place())
        // The tap only records the start; launch runs the recorded intent as a real activity.
        val shown = AppHost.launch(AppHost.awaitNextActivity(3000)!!) as MapActivity
        assertEquals(LatLng(48.2082, 16.3738), cameraTarget(shown))
        // Showing a place hides the send button; the picker below uses it.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.sendLocationButton).visibility)
        shown.finish()

        // The device knows where it is; the chat room's picker opens the map, which sends that place back.
        val app = menu.application
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.21; longitude = 16.37; time = System.currentTimeMillis() }
        // The fix is in place before the picker opens, so the map can centre on it.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true); simulateLocation(gps) }
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        AppHost.openSection(menu, "Chat")
        val conversation = { AppHost.findView(root) { it is TextView && it.isShown && it.text.toString() == "Hi Demo!" } }
        assertTrue(AppHost.runUntil(5000, menu) { conversation() != null })
        AppHost.click(conversation())
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseChatRoomFragment })
        AppHost.click(AppHost.findView(root) { it.id == R.id.add_attachments_button })
        AppHost.click(AppHost.findView(root) { it.id == R.id.picker_location })
        // The picker was started for a result, so its intent comes from that queue, which
        // receiveResult needs later.
        val pick = shadowOf(menu).nextStartedActivityForResult
        val picker = AppHost.launch(pick.intent) as MapActivity
        val address = picker.findViewById<TextView>(R.id.addressTextView)
        assertEquals(LatLng(48.21, 16.37), cameraTarget(picker))
        // The host's geocoder knows no address for the point, so the field stays empty.
        assertEquals("", address.text.toString())
        // Kept to compare with the address the message sends.
        val shownAddress = address.text.toString()
        AppHost.click(picker.findViewById(R.id.sendLocationButton))
        // Sending finishes the picker with RESULT_OK and its result intent.
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // Delivers the picker's result to the main activity as onActivityResult would, which leads
        // the chat room to send the location.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val messages = StandInServer.store.listRaw("messages")
        assertTrue(AppHost.runUntil(5000, menu) { messages.last().asJsonObject["location"]?.isJsonObject == true })
        val sent = messages.last().asJsonObject.getAsJsonObject("location")
        assertEquals(shownAddress, sent["address"].asString)
        // Doubles are compared within 1e-9.
        assertEquals(48.21, sent.getAsJsonObject("coordinates")["latitude"].asDouble, 1e-9)
    }
}
