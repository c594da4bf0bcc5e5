package com.ralvevex.app13401.fragment.events

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.maps.MapActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.events.calendar.BaseEventCalendarFragment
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
import java.util.Calendar

/** The event list with attend and share, the event calendar, an event's details and its map. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * Set by openEvents, which every test calls before using screen, row or until.
     */
    private lateinit var menu: FragmentActivity
    private val store get() = StandInServer.store

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /**
     * Returns the stored event object itself, so addProperty on the result changes what the server
     * returns; throws if no event has that id.
     */
    private fun event(id: Int): JsonObject = store.listRaw("events").map { it.asJsonObject }.first { it["id"].asInt == id }
    /**
     * Kept in stored order, so a new subscriber must be appended: after a subscription, event 40
     * lists 2 and then 3.
     */
    private fun subscribers(id: Int) = event(id)["subscribers"].asJsonArray.map { it.asInt }
    private fun screen(): View = AppHost.shownFragment(menu)!!.requireView()
    /**
     * Every wait lasts up to 8 s and names what it waited for in the failure message.
     */
    private fun until(what: String, done: () -> Boolean) = assertTrue(what, AppHost.runUntil(8000, menu, done))

    /**
     * Pops the next queued activity intent, or returns null when none is left; calling it before a
     * click clears older intents.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Starts the app, signs in as Tom (who attends nothing) and opens the events. */
    private fun openEvents() {
        menu = AppHost.startApp()
        AppHost.signIn(menu, "tom@mail.example", "secret3")
        AppHost.openSection(menu, "Events")
        // Both titles must appear on the list fragment's own view, not just anywhere on screen.
        until("the events are listed") { (AppHost.shownFragment(menu) as? BaseEventsFragment)?.let { AppHost.texts(it.requireView()) }
            ?.containsAll(listOf("Bread festival", "Cake contest")) == true }
    }

    private fun row(name: String): View {
        val list = screen().findViewById<RecyclerView>(R.id.recycler)
        // Searches attached rows only; first() throws if no row shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in AppHost.texts(it) }
    }

    @Test
    fun eventsAreAttendedLeftAndShared() {
        openEvents()
        // the contest takes no subscriptions
        assertEquals(View.GONE, row("Cake contest").findViewById<View>(R.id.container_attend).visibility)
        // A lambda, so each read finds the current row after the list rebinds it.
        val attend = { row("Bread festival").findViewById<TextView>(R.id.attend_text) }
        assertEquals("Attend", attend().text)

        AppHost.click(attend())
        // Attending appends 3 after the existing subscriber 2.
        until("the subscription reached the server") { subscribers(40) == listOf(2, 3) }
        until("the row shows it") { attend().text == "Attending" }
        AppHost.click(attend())
        until("the unsubscription reached the server") { subscribers(40) == listOf(2) }
        until("the row shows it") { attend().text == "Attend" }

        // Drains any intent left from earlier, so the next one started is the share.
        nextStarted()
        AppHost.click(row("Bread festival").findViewById(R.id.container_share))
        var share: Intent? = null
        until("a share was offered") { share = nextStarted(); share != null }
        // The share may be wrapped in a chooser; its EXTRA_INTENT is read when present, otherwise
        // the intent itself.
        val sent = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share!!
        // The whole shared text is matched exactly, with lines separated by newlines.
        assertEquals("Bread festival\nAll day long\nJoin 40", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun detailsShowTheEventTakeItsAttendanceAndOpenItsPlaceOnTheMap() {
        openEvents()
        AppHost.click(row("Cake contest"))
        until("the details opened") { (AppHost.shownFragment(menu) as? BaseEventDetailsFragment)?.let { AppHost.texts(it.requireView()) }
            ?.containsAll(listOf("Cake contest", "Bring your cake", "1 Main Square")) == true }
        // The details screen hides attendance for the contest as well.
        assertEquals(View.GONE, screen().findViewById<View>(R.id.container_attend).visibility)
        menu.onBackPressed()
        until("back at the list") { AppHost.shownFragment(menu) is BaseEventsFragment }
        // row throws while the list is still empty, so runCatching turns that into another poll.
        until("the list is shown again") { runCatching { row("Bread festival") }.isSuccess }

        AppHost.click(row("Bread festival"))
        val attend = { screen().findViewById<TextView>(R.id.attend_text) }
        // The toggle shows before the event has loaded, with no text: wait for the loaded event.
        until("the details opened") { AppHost.shownFragment(menu) is BaseEventDetailsFragment && "Bread festival" in AppHost.texts(screen()) }
        assertTrue(attend().isShown)
        assertEquals("Attend", attend().text)
        AppHost.click(attend())
        until("the subscription reached the server") { subscribers(40) == listOf(2, 3) }
        until("the details show it") { attend().text == "Attending" }
        // The condition never holds, so this always runs the looper the full 1.5 s between the two
        // taps.
        AppHost.runUntil(1500, menu) { false }
        AppHost.click(attend())
        until("the unsubscription reached the server") { subscribers(40) == listOf(2) }
        until("the details show it") { attend().text == "Attend" }

        nextStarted()
        AppHost.click(screen().findViewById(R.id.container_location))
        val mapIntent = nextStarted()!!
        // The location opens MapActivity, identified by its class name.
        assertEquals(MapActivity::class.java.name, mapIntent.component!!.className)
        val map = AppHost.launch(mapIntent) as FragmentActivity
        var shown: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { shown = it }
        // getMapAsync hands over the map once it is ready; the camera target is then checked
        // against the event's place.
        assertTrue(AppHost.runUntil(3000, map) { shown?.cameraPosition?.target?.latitude == 48.2082 })
        // Latitude is compared exactly, longitude within a 1e-9 tolerance.
        assertEquals(16.3738, shown!!.cameraPosition.target.longitude, 1e-9)
    }

    @Test
    fun theCalendarMarksEachMonthsEventDaysAndListsATappedDaysEvents() {
        // the contest today, the festival on the 3rd and 4th of next month
        val today = Calendar.getInstance()
        // Day 1, then one month on: from December this rolls into January of the next year, which
        // date reads from YEAR.
        val next = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        // Calendar months count from 0, hence the +1, so month index 0 is written as 01.
        fun date(month: Calendar, day: Int, hour: Int) =
            "%04d-%02d-%02dT%02d:00:00".format(month[Calendar.YEAR], month[Calendar.MONTH] + 1, day, hour)
        // Edited before openEvents, so the app's first load already sees the new dates.
        event(40).addProperty("startDate", date(next, 3, 10))
        event(40).addProperty("endDate", date(next, 4, 18))
        event(41).addProperty("startDate", date(today, today[Calendar.DAY_OF_MONTH], 15))
        openEvents()
        AppHost.click(AppHost.findView(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == "Calendar" })
        val calendar = { (AppHost.shownFragment(menu) as? BaseEventCalendarFragment)?.view?.findViewById<MaterialCalendarView>(R.id.calendar) }
        val list = { screen().findViewById<RecyclerView>(R.id.events_recycler) }
        // The calendar's selected dates are the marked event days; in this month only today is
        // marked.
        until("the month marks today's event") { calendar()?.selectedDates == listOf(CalendarDay.from(today)) }
        until("today's event is listed") { AppHost.texts(list()).let { "Cake contest" in it && "Bread festival" !in it } }

        // a day's cell on the month page shown, as a user sees it
        fun tap(day: Int) {
            val pager = AppHost.findView(calendar()!!) { it is ViewPager } as ViewPager
            // The page in view is the child whose left edge equals the pager's scroll offset,
            // because neighbouring pages are attached too.
            val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
            // Matches the day number among shown day cells only.
            AppHost.click(AppHost.findView(page) { it is CheckedTextView && it.isShown && it.text.toString() == "$day" })
        }
        // Taps day 10, or 11 when today is the 10th, so the tapped day never holds the contest.
        tap(if (today[Calendar.DAY_OF_MONTH] == 10) 11 else 10)
        until("a day without events shows the empty state") {
            // The empty state means the list is hidden and container_empty is visible.
            !list().isShown && screen().findViewById<View>(R.id.container_empty).visibility == View.VISIBLE }

        calendar()!!.goToNext() // the header's next arrow
        until("the next month marks the festival's days") {
            // Only next month's marks are compared, since selectedDates may hold days of other
            // months; 3 and 4 are the festival's two days.
            calendar()!!.selectedDates.filter { it.month == next[Calendar.MONTH] }.map { it.day }.sorted() == listOf(3, 4) }
        AppHost.runUntil(1000, menu) { false } // the month slides in
        tap(4)
        // The 4th, the festival's end day, still lists it.
        until("the festival's second day lists it") { list().isShown && AppHost.texts(list()).let { "Bread festival" in it && "Cake contest" !in it } }
    }
}
