/*
 * Runs the About us section once for each main template type, "0" and "1", on a server restarted
 * per pass whose config is edited before startApp so the app loads the template and the shared
 * URL. Each pass waits for the business text, then checks the address, phone and e-mail rows, the
 * map's camera, the intent each tapped contact row starts, and the share dialog with its QR code
 * and share text. menu.finish ends a pass so the next one starts a new main activity.
 */
package com.ralvevex.app13401.fragment.about

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvevex.app13401.R
import com.ralvevex.app13401.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13401.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The business's details from the server, its map, a call, an e-mail, and the app shared as a link (its QR code shown). */
@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    @Test
    fun aboutShowsTheBusinessAndItsActionsInEachTemplate() {
        for (template in listOf("0", "1")) {
            // Without the restart, the previous pass's config edits and server state would carry
            // over.
            freshServer()
            StandInServer.store.app.getAsJsonObject("config").getAsJsonObject("style").addProperty("mainTemplateType", template)
            StandInServer.store.app.getAsJsonObject("config").getAsJsonObject("settings").addProperty("sharedUrl", "https://bakery.example.org/app")
            val menu = AppHost.startApp()
            AppHost.stopSpinners(menu)
            AppHost.openSection(menu, "About us")
            val root = menu.window.decorView
            // The template in the message names the failing pass.
            assertTrue("template $template", AppHost.runUntil(8000, menu) { "Bread and cakes since 1990." in AppHost.texts(root) })
            val shown = AppHost.texts(root)
            assertTrue("template $template shows $shown", shown.containsAll(listOf("1 Main Square", "+10000000001", "hello@bakery.example.org")))
            val fragment = AppHost.shownFragment(menu) as BaseAboutUsFragment

            // The map centres on the business's place.
            var target: LatLng? = null
            (AppHost.findView(root) { it is MapView } as MapView).getMapAsync { target = it.cameraPosition.target }
            AppHost.runUntil(3000, menu) { target != null }
            // The camera must sit on the business's coordinates, the same ones the geo URI carries
            // at 507.
            assertEquals(LatLng(48.2082, 16.3738), target)

            // Clicks the row in the app data list with exactly this text and returns the next
            // started activity's intent, or null after 3000.
            fun tap(text: String): Intent? {
                AppHost.click(AppHost.findView(menu.findViewById(R.id.app_data_recycler_view)) { it is TextView && it.text.toString() == text })
                return AppHost.awaitNextActivity(3000)
            }
            // ACTION_CALL with a tel: URI.
            tap("+10000000001")!!.let { assertEquals(Intent.ACTION_CALL to "tel:+10000000001", it.action to it.dataString) }
            // The address is read from the URI's scheme-specific part, after the scheme.
            tap("hello@bakery.example.org")!!.let { assertEquals(Intent.ACTION_SENDTO to "hello@bakery.example.org", it.action to it.data!!.schemeSpecificPart) }
            // Only the coordinates at the start of the geo URI are checked; the rest may vary.
            tap("1 Main Square")!!.let { assertTrue(it.dataString!!, it.dataString!!.startsWith("geo:48.2082,16.3738")) }

            // Share: the dialog shows the shared URL's QR code; sharing the link sends the app's share text.
            assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_share))
            val dialog = { fragment.childFragmentManager.findFragmentByTag(ShareAppDialogFragment.TAG) as DialogFragment? }
            assertTrue(AppHost.runUntil(3000, menu) { dialog()?.dialog?.isShowing == true })
            val qr = dialog()!!.dialog!!.findViewById<android.widget.ImageView>(R.id.shared_qr_iv)
            assertTrue(qr.drawable != null)
            AppHost.click(dialog()!!.dialog!!.findViewById(R.id.share_only_text_btn))
            // The share is wrapped in a chooser, whose EXTRA_INTENT holds the actual send intent.
            val share = AppHost.awaitNextActivity(3000)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("Try Corner Bakery", share.getStringExtra(Intent.EXTRA_TEXT))
            // The dialog dismisses itself after sharing.
            assertTrue(AppHost.runUntil(3000, menu) { dialog() == null })

            menu.finish()
        }
    }
}
