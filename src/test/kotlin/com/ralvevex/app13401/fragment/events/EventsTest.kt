package com.ralvevex.app13401.fragment.events

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13401.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 36 and 38: the event list with attend and share, an event's details and its map. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    private lateinit var menu: FragmentActivity
    private val store get() = StandInServer.store

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun event(id: Int): JsonObject = store.listRaw("events").map { it.asJsonObject }.first { it["id"].asInt == id }
    private fun subscribers(id: Int) = event(id)["subscribers"].asJsonArray.map { it.asInt }
    private fun screen(): View = AppHost.shownFragment(menu)!!.requireView()
    private fun until(what: String, done: () -> Boolean) = assertTrue(what, AppHost.runUntil(8000, menu, done))

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts the app, signs in as Tom (who attends nothing) and opens the events. */
    private fun openEvents() {
        menu = AppHost.startApp()
        AppHost.signIn(menu, "tom@mail.example", "secret3")
        AppHost.openSection(menu, "Events")
        until("the events are listed") { (AppHost.shownFragment(menu) as? BaseEventsFragment)?.let { AppHost.texts(it.requireView()) }
            ?.containsAll(listOf("Bread festival", "Cake contest")) == true }
    }

    private fun row(name: String): View {
        val list = screen().findViewById<RecyclerView>(R.id.recycler)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in AppHost.texts(it) }
    }

    @Test
    fun eventsAreAttendedLeftAndShared() {
        openEvents()
        // the contest takes no subscriptions
        assertEquals(View.GONE, row("Cake contest").findViewById<View>(R.id.container_attend).visibility)
        val attend = { row("Bread festival").findViewById<TextView>(R.id.attend_text) }
        assertEquals("Attend", attend().text)

        AppHost.click(attend())
        until("the subscription reached the server") { subscribers(40) == listOf(2, 3) }
        until("the row shows it") { attend().text == "Attending" }
        AppHost.click(attend())
        until("the unsubscription reached the server") { subscribers(40) == listOf(2) }
        until("the row shows it") { attend().text == "Attend" }

        nextStarted()
        AppHost.click(row("Bread festival").findViewById(R.id.container_share))
        var share: Intent? = null
        until("a share was offered") { share = nextStarted(); share != null }
        val sent = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share!!
        assertEquals("Bread festival\nAll day long\nJoin 40", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun detailsShowTheEventTakeItsAttendanceAndOpenItsPlaceOnTheMap() {
        openEvents()
        AppHost.click(row("Cake contest"))
        until("the details opened") { (AppHost.shownFragment(menu) as? BaseEventDetailsFragment)?.let { AppHost.texts(it.requireView()) }
            ?.containsAll(listOf("Cake contest", "Bring your cake", "1 Main Square")) == true }
        assertEquals(View.GONE, screen().findViewById<View>(R.id.container_attend).visibility)
        menu.onBackPressed()
        until("back at the list") { AppHost.shownFragment(menu) is BaseEventsFragment }
        until("the list is shown again") { runCatching { row("Bread festival") }.isSuccess }

        AppHost.click(row("Bread festival"))
        val attend = { screen().findViewById<TextView>(R.id.attend_text) }
        until("the details opened") { AppHost.shownFragment(menu) is BaseEventDetailsFragment && attend().isShown }
        assertEquals("Attend", attend().text)
        AppHost.click(attend())
        until("the subscription reached the server") { subscribers(40) == listOf(2, 3) }
        until("the details show it") { attend().text == "Attending" }
        AppHost.runUntil(1500, menu) { false }
        AppHost.click(attend())
        until("the unsubscription reached the server") { subscribers(40) == listOf(2) }
        until("the details show it") { attend().text == "Attend" }

        nextStarted()
        AppHost.click(screen().findViewById(R.id.container_location))
        val mapIntent = nextStarted()!!
        assertEquals(MapActivity::class.java.name, mapIntent.component!!.className)
        val map = AppHost.launch(mapIntent) as FragmentActivity
        var shown: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { shown = it }
        assertTrue(AppHost.runUntil(3000, map) { shown?.cameraPosition?.target?.latitude == 48.2082 })
        assertEquals(16.3738, shown!!.cameraPosition.target.longitude, 1e-9)
    }
}
