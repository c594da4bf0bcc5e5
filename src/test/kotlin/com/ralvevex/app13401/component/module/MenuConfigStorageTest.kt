package com.ralvevex.app13401.component.module

import com.google.gson.Gson
import com.ralvevex.app13401.model.settings.NavigationItem
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenuConfigStorageTest {

    /** Before any menu was stored, as on a fresh install, the menu has no items to find. */
    @Test
    fun navigationItemsBeforeAnyMenuWasStoredAreNone() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fresh", 0)
        val storage = MenuConfigStorageModule().provideMenuConfigStorage(prefs, Gson())
        assertNull(storage.findNavigationItemId(NavigationItem.MenuType.FEED))
    }
}
