/*
 * Robolectric tests that drive the app through AppHost against StandInServer for what runs beside
 * the screens: the push service and where its notifications lead, the location service started at
 * launch, and the popups in the app's config. Robolectric records service starts without running
 * them, so runStarted runs the recorded start by hand. Each test then polls with AppHost.runUntil
 * until the server's store or the shown fragment changes. freshServer resets the store before each
 * test, and the location test calls it again partway through.
 */
package com.ralvevex.app13401.activity.menu

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.ralvevex.app13401.R
import com.ralvevex.app13401.UserLocationService
import com.ralvevex.app13401.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13401.fragment.addon.BaseAddonFragment
import com.ralvevex.app13401.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13401.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13401.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.push.fcm.FirebaseNotificationService
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The shell's services: push notifications and their taps, the device's location, the marketing popups. */
@RunWith(RobolectricTestRunner::class)
class ShellServicesTest {

    /**
     * Runs before every test, so each one starts with a new store and with permissions already
     * granted, and never sees a permission prompt.
     */
    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    /** What a device does with a service the app started: runs it with the intent it was sent. */
    private fun <T : Service> runStarted(type: Class<T>): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the whole queue of recorded starts and keeps the last one for this class; starts
        // of other services are consumed too, so a later call cannot find them. Returns null when
        // the class was never started.
        val intent = generateSequence { app.nextStartedService }.lastOrNull { it.component?.className == type.name } ?: return null
        // Creates the service and delivers the intent with flags 0 and start id 1; later
        // onStartCommand calls in the tests use start ids 2, 3 and 4.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun pushRegistersTheDeviceAndItsTapOpensThePurchase() {
        val menu = AppHost.startApp()
        AppHost.signIn(menu, "demo.user@mail.example", "secret1")
        // The push service's first start issues the token, which the app registers with the server.
        val push = runStarted(FirebaseNotificationService::class.java)!!
        // Registration happens after the token is issued, so the store is polled rather than read
        // at once.
        assertTrue(AppHost.runUntil(5000) { StandInServer.store.list("devices").isNotEmpty() })
        // Exactly one device row, so signing in and issuing the token together register the device
        // only once.
        assertEquals(1, StandInServer.store.list("devices").size)

        // A push of type 0 for item 80, which this test expects to open the purchases' page.
        push.onStartCommand(Intent().putExtra("type", "0").putExtra("alert", "Your order is on its way").putExtra("id", "80"), 0, 2)
        val notifications = shadowOf(menu.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single() also fails if the push produced a second notification.
        val notification = notifications.single()
        assertEquals("Your order is on its way", shadowOf(notification).contentText.toString())

        // Starts the activity that the notification's PendingIntent holds, as a tap would.
        val tapped = AppHost.launch(shadowOf(notification.contentIntent).savedIntent) as FragmentActivity
        assertTrue(AppHost.runUntil(5000, tapped) { AppHost.shownFragment(tapped) is BaseMyProfileFragment })
        // the purchases' page of the profile
        val pages = { AppHost.findView(tapped.window.decorView) { it is ViewPager && it.adapter != null } as ViewPager? }
        assertTrue(AppHost.runUntil(5000, tapped) { pages()?.currentItem == 1 })
        // Checks by type which fragment the adapter returns for page 1.
        assertTrue((pages()!!.adapter as FragmentStatePagerAdapter).getItem(1) is MyPurchaseListFragment)

        // A later notification, a booking's reminder, opens its own screen: the appointments' page.
        push.onStartCommand(Intent().putExtra("type", "4").putExtra("alert", "See you tomorrow at ten").putExtra("id", "90"), 0, 3)
        // The earlier notification may still be listed, so this one is picked by its text.
        val reminder = shadowOf(menu.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { shadowOf(it).contentText.toString() == "See you tomorrow at ten" }
        val opened = AppHost.launch(shadowOf(reminder.contentIntent).savedIntent) as FragmentActivity
        val openedPages = { AppHost.findView(opened.window.decorView) { it is ViewPager && it.adapter != null } as ViewPager? }
        assertTrue(AppHost.runUntil(5000, opened) { AppHost.shownFragment(opened) is BaseMyProfileFragment && openedPages()?.currentItem == 2 })
        assertTrue((openedPages()!!.adapter as FragmentStatePagerAdapter).getItem(2) is MyAppointmentListFragment)

        // A push without a type is ignored.
        push.onStartCommand(Intent().putExtra("alert", "Hello").putExtra("id", "91"), 0, 4)
        // The push without a type must leave no notification with its text.
        assertTrue(shadowOf(menu.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .none { shadowOf(it).contentText.toString() == "Hello" })
    }

    /** Without a shop the profile has no purchases' page; a booking's reminder still opens the appointments' page. */
    @Test
    fun aReminderOpensTheAppointmentsOfAnAppWithoutAShop() {
        // Set before startApp, so the app reads the changed config at launch; this profile then
        // has three pages.
        StandInServer.store.app.getAsJsonObject("config").getAsJsonObject("settings").addProperty("isShopAvailable", false)
        val menu = AppHost.startApp()
        AppHost.signIn(menu, "demo.user@mail.example", "secret1")
        val push = runStarted(FirebaseNotificationService::class.java)!!
        push.onStartCommand(Intent().putExtra("type", "4").putExtra("alert", "See you tomorrow at ten").putExtra("id", "90"), 0, 2)
        val reminder = shadowOf(menu.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val opened = AppHost.launch(shadowOf(reminder.contentIntent).savedIntent) as FragmentActivity
        // The pager is picked by its page count of three, which confirms the purchases' page is
        // gone.
        val pages = { AppHost.findView(opened.window.decorView) { it is ViewPager && it.adapter?.count == 3 } as ViewPager? }
        assertTrue(AppHost.runUntil(5000, opened) { AppHost.shownFragment(opened) is BaseMyProfileFragment && pages() != null })
        // The current page is checked by its fragment type rather than an index, as the page order
        // differs without a shop.
        assertTrue(AppHost.runUntil(3000, opened) {
            (pages()!!.adapter as FragmentStatePagerAdapter).getItem(pages()!!.currentItem) is MyAppointmentListFragment })
    }

    /** A chat message's push counts it unread once, however often it comes; the user's own message isn't counted. */
    @Test
    fun chatPushesCountEachMessageOfOthersOnce() {
        val menu = AppHost.startApp()
        val push = runStarted(FirebaseNotificationService::class.java)!!
        // The same message id and conversation can be sent more than once; isOwn marks a message
        // the user wrote.
        fun message(id: Int, own: Boolean) = Intent().putExtra("type", "11")
            .putExtra("chatMessage", """{"id":$id,"conversationId":"70","isOwn":$own,"body":"Fresh bread"}""")
        push.onStartCommand(message(901, true), 0, 2)
        push.onStartCommand(message(902, false), 0, 3)
        // Message 902 is repeated, so the expected count of 1 shows that a duplicate is ignored;
        // message 901 is excluded as the user's own.
        push.onStartCommand(message(902, false), 0, 4)
        // Waits on a condition that is never true, simply to let the main looper run for 500 ms.
        AppHost.runUntil(500) { false }
        assertEquals(1, (menu as MenuController).unreadMessagesConfig.unreadCounter)
    }

    @Test
    fun splashReportsTheLastKnownLocationOnlyWhenThereIsOne() {
        AppHost.startApp()
        val idle = runStarted(UserLocationService::class.java)!!
        // With no known location, the service stops itself.
        assertTrue(shadowOf(idle).isStoppedBySelf)
        AppHost.runUntil(500) { false }
        assertTrue(StandInServer.store.list("locations").isEmpty())

        // Resets the store, so the location check below counts only what the second launch sends.
        freshServer()
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix carries the current time, which makes it a recent last-known location.
            latitude = 48.2082; longitude = 16.3738; time = System.currentTimeMillis() })
        AppHost.startApp()
        runStarted(UserLocationService::class.java)
        assertTrue(AppHost.runUntil(5000) { StandInServer.store.list("locations").isNotEmpty() })
        val sent = StandInServer.store.list("locations").single()
        // Compares latitude and longitude as one pair, so a swap of the two also fails.
        assertEquals(48.2082 to 16.3738, sent["latitude"].asDouble to sent["longitude"].asDouble)
    }

    @Test
    fun popupsShowOncePerSessionAndTheLoginPopupWaitsForAnUnsignedUser() {
        // One popup with id 900 is placed in the config before start, so the app reads it at
        // launch.
        StandInServer.store.app.getAsJsonObject("config").add("appPopups", JsonParser.parseString("""[{"id": 900, "triggerType": "2"}]"""))
        val menu = AppHost.startApp()

        // The shop's popup (the add-on page it names) opens over the shop the first time only.
        AppHost.openSection(menu, "Shop")
        assertTrue(AppHost.runUntil(3000, menu) { AppHost.shownFragment(menu) is BaseAddonFragment })
        AppHost.openSection(menu, "News")
        // Leaving the shop and coming back must not show the popup a second time in this session.
        AppHost.openSection(menu, "Shop")
        AppHost.runUntil(1000, menu) { false }
        assertTrue(AppHost.shownFragment(menu) is BaseShopCategoriesFragment)

        // A user who isn't signed in is offered the login popup after a while in the app.
        assertNull(menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG))
        // Moves the main looper's clock forward 21 seconds and runs everything posted within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(AppHost.runUntil(2000, menu) { menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) != null })
    }
}
