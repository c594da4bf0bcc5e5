/*
 * Runs the app's start against StandInServer, with the server's app data edited for each case.
 * Each case checks which screen follows the launcher or, when none does, which toast explains why.
 * Each case calls freshServer before its single edit. startFromLauncher launches the launcher
 * activity and waits up to 8 s for the next start. The drawer test repeats the full start for each
 * menuType value, compares the drawer's visible texts with the server's navigation items, then
 * opens one section.
 */
package com.ralvevex.app13401.host

import android.content.Intent
import com.ralvevex.app13401.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13401.fragment.shop.category.BaseShopCategoriesFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.privateapp.LoginOneActivity
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The start loads the config and menu from the server; the drawer of each menu type lists the menu and opens a section. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    /**
     * A getter, so every access reads the store's current app JSON, which each case edits before
     * starting the app.
     */
    private val app get() = StandInServer.store.app

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun startFromLauncher(): Intent? {
        AppHost.launch(AppHost.launcherIntent())
        // Null means the launcher started nothing within 8 s, which is what the failing
        // configurations expect.
        return AppHost.awaitNextActivity(8000)
    }

    @Test
    fun startTakesTheBranchOfTheConfig() {
        assertEquals(MenuActivity::class.java.name, startFromLauncher()?.component?.className)

        // An empty navigationItems list must stop the start with a toast instead of opening the
        // menu.
        app.getAsJsonObject("menu").add("navigationItems", JsonArray())
        assertNull(startFromLauncher())
        assertEquals("Menu config is wrong", ShadowToast.getTextOfLatestToast())

        // Each of the cases below first calls freshServer, so that only its own edit applies.
        freshServer()
        app.getAsJsonObject("config").remove("appBrand")
        assertNull(startFromLauncher())
        assertEquals("The application brand wasn't set up", ShadowToast.getTextOfLatestToast())

        freshServer()
        app.addProperty("id", 1) // the server knows no app 13401, which the launcher starts
        assertNull(startFromLauncher())
        assertEquals("This application doesn't exist", ShadowToast.getTextOfLatestToast())

        freshServer()
        app.getAsJsonObject("config").addProperty("isPrivate", true)
        assertEquals(LoginOneActivity::class.java.name, startFromLauncher()?.component?.className)
    }

    @Test
    fun drawerListsTheMenuAndOpensASectionInEachMenuType() {
        // Each menu type maps to a section name and the fragment class that section shows: types 0
        // and 2 open Shop, type 1 opens Gallery.
        val sections = mapOf("0" to ("Shop" to BaseShopCategoriesFragment::class.java),
                "1" to ("Gallery" to BaseGalleryFilesFragment::class.java), "2" to ("Shop" to BaseShopCategoriesFragment::class.java))
        for ((menuType, section) in sections) {
            freshServer()
            app.getAsJsonObject("menu").addProperty("menuType", menuType)
            val menu = AppHost.startApp()
            val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
            val names = app.getAsJsonObject("menu").getAsJsonArray("navigationItems").map { it.asJsonObject["name"].asString }
            val shown = AppHost.texts(drawer)
            // texts reads only views that exist and are visible. So the check is that every shown
            // text is one of the server's item names, with News among them, not that every item
            // shows.
            assertTrue("menu $menuType shows $shown", shown.isNotEmpty() && "News" in shown && names.containsAll(shown))

            AppHost.openSection(menu, section.first)
            // isInstance is checked against a base class, so any subclass of it passes.
            assertTrue("menu $menuType opens ${section.first}", section.second.isInstance(AppHost.shownFragment(menu)))
        }
    }
}
