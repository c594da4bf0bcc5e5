/*
 * Books services through the side menu's Booking section as a signed-in user and checks the
 * appointment the server stores. Each test starts the server, then openBookingSignedIn starts the
 * app, signs in and opens Booking. Steps wait on shown texts, on views by id or on the shown
 * fragment, always running the looper through AppHost. The first test uses the default layout with
 * a coupon and card payment on the server's payment page. The second sets the Substance booking
 * template before launch and pays cash.
 */
package com.ralvevex.app13401.fragment.booking

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import com.ralvevex.app13401.standin.dbl
import com.ralvevex.app13401.standin.int
import com.ralvevex.app13401.standin.objs
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.view.cpb.CircularProgressButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A service booked from the side menu, signed in: category, service, staff and time, coupon, card payment. */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    /**
     * Set by openBookingSignedIn; every test must call it, or stopTheApp throws on the
     * uninitialized property.
     */
    private lateinit var menu: FragmentActivity
    private val root get() = menu.window.decorView
    private val store get() = StandInServer.store

    @Before
    fun startTheServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun openBookingSignedIn() {
        menu = AppHost.startApp()
        AppHost.signIn(menu, "anna@mail.example", "secret2")
        AppHost.openSection(menu, "Booking")
    }

    /**
     * Closes the screens of the app each test started.
     */
    @After
    fun stopTheApp() = AppHost.stopScreens(menu)

    /**
     * Waits up to 5 seconds for the exact text, naming it in the failure message, then clicks the
     * first shown TextView with exactly that text.
     */
    private fun tap(text: String) {
        assertTrue("$text is not shown", AppHost.runUntil(5000, menu) { text in AppHost.texts(root) })
        AppHost.click(AppHost.findView(root) { it is TextView && it.isShown && it.text.toString() == text })
    }

    /**
     * Clicks the first shown view with the id under view, which defaults to the activity's decor
     * view; passing a dialog's decor view clicks inside that dialog.
     */
    private fun tapId(id: Int, view: View = root) = AppHost.click(AppHost.findView(view) { it.id == id && it.isShown })

    /**
     * Appointments stored with clientId 2; each test expects exactly one after booking.
     */
    private fun annasBookings() = store.list("appointments").filter { it.int("clientId") == 2 }

    @Test
    fun aServiceIsBookedWithTheStaffAndTimePickedAndACouponAndPaidByCard() {
        openBookingSignedIn()
        tap("Cake tasting")
        tap("Tasting")
        tap("Paul")
        val grid = { AppHost.findView(root) { it.id == R.id.recycler_calendar } as RecyclerView? }
        // The first calendar cell whose background is a ColorDrawable with color 0; null while the
        // grid is missing or has no such cell.
        val freeCell = {
            grid()?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull { (it.background as? ColorDrawable)?.color == 0 } }
        }
        assertTrue(AppHost.runUntil(8000, menu) { freeCell() != null })
        AppHost.click(freeCell())
        tapId(R.id.next_button)
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseBookingConfirmFragment })
        assertTrue(AppHost.runUntil(3000, menu) { "Paul" in AppHost.texts(root) })

        tapId(R.id.enter_coupon)
        (AppHost.findView(root) { it.id == R.id.promocode } as TextView).text = "BOOK20"
        // Applying BOOK20 changes the total, awaited below as 12.0 formatted in the menu's
        // currency.
        tapId(R.id.confirm_button)
        val currency = (menu as MenuController).currency
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.texts(root).any { formatPrice(currency, 12.0) in it } })

        tapId(R.id.credit_card)
        tapId(R.id.confirm_button_booking)
        val page = AppHost.shownFragment(menu)!!
        // The card panel is a dialog among the booking page's child fragments; the first one
        // showing is used.
        val panel = { page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true } }
        assertTrue(AppHost.runUntil(3000, menu) { panel() != null })
        tapId(R.id.confirm_button, panel()!!.dialog!!.window!!.decorView)

        assertTrue(AppHost.runUntil(10000, menu) { annasBookings().size == 1 })
        val booking = annasBookings()[0]
        assertEquals(12.0, booking.dbl("price"), 0.001)
        // One item, pairing the service and the staff member picked.
        assertEquals(listOf(21 to 31), booking.objs("items").map { it.int("serviceId") to it.int("staffId") })

        // payOnTheWebPage returns the page it paid on, which must be the server's payment page for
        // this booking's bookingInfoId.
        assertEquals("${StandInServer.baseUrl}payment/${booking.int("bookingInfoId")}", AppHost.payOnTheWebPage(menu))
        assertTrue(booking.get("isPaid").asBoolean)
        tapId(R.id.thanksBtn)
        assertTrue(AppHost.runUntil(3000, menu) { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.BOOKING_CONFIRMED) })
    }

    /** Substance: the extra picked on the panel reaches the calendar and is booked with its service. */
    @Test
    fun aServiceIsBookedWithTheExtraPickedOnThePanelInSubstance() {
        // Set before the app starts so it uses the Substance booking template.
        store.app.getAsJsonObject("config").getAsJsonObject("style").addProperty("bookingTemplateType", "1")
        openBookingSignedIn()
        tap("Baking classes")
        tap("Bread class")
        // Here the panel is a dialog of the activity's fragment manager, not of the page's child
        // fragments.
        val panel = { menu.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true } }
        assertTrue(AppHost.runUntil(3000, menu) { panel() != null })
        val panelView = panel()!!.dialog!!.window!!.decorView
        AppHost.click(AppHost.findView(panelView) { it is TextView && it.text.toString() == "Apron" })
        tapId(R.id.next_button, panelView)
        // The first row of the time list; its presence means times have loaded.
        val time = { (AppHost.findView(root) { it.id == R.id.recycler_time } as RecyclerView?)?.getChildAt(0) }
        assertTrue(AppHost.runUntil(8000, menu) { time() != null })
        AppHost.click(time())
        tapId(R.id.next_button)
        assertTrue(AppHost.runUntil(5000, menu) { AppHost.shownFragment(menu) is BaseBookingConfirmFragment })
        tapId(R.id.cash)
        // The payment types shrink away before Confirm is tapped, as a user sees them go.
        assertTrue(AppHost.runUntil(3000, menu) { AppHost.findView(root) { it.id == R.id.payment_type_container }?.isShown == false })
        tapId(R.id.confirm_button_booking)

        assertTrue(AppHost.runUntil(10000, menu) { annasBookings().size == 1 })
        val booking = annasBookings()[0]
        // The extra picked on the panel is booked as a second item after its service.
        assertEquals(listOf(20, 201), booking.objs("items").map { it.int("serviceId") })
        assertEquals(45.0, booking.dbl("price"), 0.001)
    }
}
