package com.ralvevex.app13401.host

import android.content.Intent
import androidx.fragment.app.FragmentActivity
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

/** Jobs 1 and 2: the start loads the config and menu from the server, and the drawer lists the menu of each type. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    private val app get() = StandInServer.store.app

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    private fun startFromLauncher(): Intent? {
        AppHost.launch(AppHost.launcherIntent())
        return AppHost.awaitNextActivity(8000)
    }

    @Test
    fun startTakesTheBranchOfTheConfig() {
        assertEquals(MenuActivity::class.java.name, startFromLauncher()?.component?.className)

        app.getAsJsonObject("menu").add("navigationItems", JsonArray())
        assertNull(startFromLauncher())
        assertEquals("Menu config is wrong", ShadowToast.getTextOfLatestToast())

        freshServer()
        app.getAsJsonObject("config").remove("appBrand")
        assertNull(startFromLauncher())
        assertEquals("The application brand wasn't set up", ShadowToast.getTextOfLatestToast())

        freshServer()
        app.getAsJsonObject("config").addProperty("isPrivate", true)
        assertEquals(LoginOneActivity::class.java.name, startFromLauncher()?.component?.className)
    }

    @Test
    fun drawerListsTheMenuInEachMenuType() {
        for (menuType in listOf("0", "1", "2")) {
            freshServer()
            app.getAsJsonObject("menu").addProperty("menuType", menuType)
            val menu = AppHost.launch(startFromLauncher()!!) as FragmentActivity
            val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
            AppHost.runUntil(3000) { drawer.adapter?.itemCount ?: 0 > 0 }
            val names = app.getAsJsonObject("menu").getAsJsonArray("navigationItems").map { it.asJsonObject["name"].asString }
            val shown = AppHost.texts(drawer)
            assertTrue("menu $menuType shows $shown", shown.isNotEmpty() && "News" in shown && names.containsAll(shown))
        }
    }
}
