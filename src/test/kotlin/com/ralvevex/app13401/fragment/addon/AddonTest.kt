/*
 * Opens the "Our story" add-on page from a freshly started app and checks its tabs and sections as
 * texts on screen. It then shares chosen sections by e-mail and reads the request back from the
 * server's outbox. A second test empties one section's attachments before launch and checks the
 * page still shows it.
 */
package com.ralvevex.app13401.fragment.addon

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.ralvevex.app13401.R
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The add-on page "Our story" with its tabs' sections from the server, and chosen sections shared by e-mail. */
@RunWith(RobolectricTestRunner::class)
class AddonTest {

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    @Test
    fun pageShowsItsTabsAndSharesTheChosenSections() {
        val menu = AppHost.startApp()
        AppHost.openSection(menu, "Our story")
        val root = menu.window.decorView
        // Sections load from the server after the page opens, so their texts are awaited.
        assertTrue(AppHost.runUntil(8000, menu) { AppHost.texts(root).containsAll(listOf("1990", "2010", "Maria")) })
        assertTrue(AppHost.texts(root).containsAll(listOf("Our story", "History", "Team")))
        val share = AppHost.findView(root) { it.id == R.id.share_page_view }

        // Nothing chosen: the page asks for a section and sends nothing.
        AppHost.click(share)
        assertEquals(menu.getString(R.string.SELECT_ITEM_TO_SHARE), ShadowToast.getTextOfLatestToast())

        // Several section lists can exist, one per tab; the one holding "2010" is used, and in it
        // the row with that text.
        val sections = AppHost.findView(root) { it is RecyclerView && it.id == R.id.sections_recycler_view && "2010" in AppHost.texts(it) } as RecyclerView
        val row = (0 until sections.childCount).map(sections::getChildAt).first { "2010" in AppHost.texts(it) }
        val box = AppHost.findView(row) { it.id == R.id.section_send_by_email_tv }
        AppHost.click(box)
        (AppHost.findView(root) { it.id == R.id.share_email_et } as EditText).setText("anna@mail.example")
        AppHost.click(share)
        // Fetched once; its size is polled until the share request adds an entry.
        val outbox = StandInServer.store.listRaw("outbox")
        assertTrue(AppHost.runUntil(5000, menu) { outbox.size() > 0 })
        assertEquals("anna@mail.example", outbox[0].asJsonObject["to"].asString)
        // Only the chosen section is sent, as a JSON array holding its title.
        assertEquals("[\"2010\"]", outbox[0].asJsonObject["sections"].toString())
        assertTrue(AppHost.runUntil(3000, menu) { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.SHARE_SUCCESS) })
        // After success the e-mail field is cleared.
        assertEquals("", (AppHost.findView(root) { it.id == R.id.share_email_et } as EditText).text.toString())
    }

    @Test
    fun aSectionWithAPreviewButNoAttachmentsIsShown() {
        // Changed on the store before startApp, so the page loads section index 1 with an empty
        // attachments list.
        StandInServer.store.listRaw("pageSections")[1].asJsonObject.add("attachments", JsonArray())
        val menu = AppHost.startApp()
        AppHost.openSection(menu, "Our story")
        assertTrue(AppHost.runUntil(8000, menu) { AppHost.texts(menu.window.decorView).containsAll(listOf("1990", "2010")) })
    }
}
