/*
 * Provides the app-wide MenuConfigStorage, which keeps the menu configuration and its navigation
 * items as JSON under two SharedPreferences keys. It serves them through lazily parsed properties
 * that can be reset. store() writes both keys and then drops the cached values, so the next read
 * parses the new JSON; disposeCache() only drops the cache. The title and id lookups all read
 * through the cached navigationItems list.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.model.settings.NavigationItem
import com.ralvevex.app13401.model.settings.menu.MenuConfig
import com.ralvevex.app13401.util.ListParameterizedType
import com.ralvevex.app13401.util.ResettableLazyManager
import com.ralvevex.app13401.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences,
                                          gson: Gson): MenuConfigStorage {
        return object : MenuConfigStorage {
            /**
             * Both lazy properties register with this one manager, so a single reset() discards
             * the two cached values together.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * Parsed once from MENU_CONFIG_PREF on first access. With no stored string Gson yields
             * null, and the !! turns that into a NullPointerException.
             */
            override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
            }

            override val navigationItems: List<NavigationItem> by resettableLazy(resettableLazyManager) {
                ArrayList<NavigationItem>().apply {
                    addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                }
            }

            override fun isValid(): Boolean {
                // Reads the config straight from preferences instead of through menuConfig, so a
                // missing config returns false rather than throwing; the item check uses the
                // cached list.
                return restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null && !navigationItems.isEmpty()
            }

            override fun store(menuConfig: MenuConfig) {
                // The items are also written under their own key, and navigationItems is read back
                // only from that key, not from inside the stored config.
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
                // SharedPreferences apply() updates the in-memory values at once, so resetting
                // right after both writes makes the next lazy read see the new data.
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            override fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String {
                // first throws NoSuchElementException when no item matches; findNavigationItemId
                // is the lookup that returns null instead.
                return navigationItems.first { it.type == type }.name
            }

            override fun findNavigationItemTitleById(itemId: Int): String {
                return navigationItems.first { it.itemId == itemId }.name
            }

            override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
                return navigationItems.find { it.type == type }?.itemId
            }

            private fun storeJsonObject(src: Any, key: String) {
                val serializedValue = gson.toJson(src)
                sharedPreferences.edit().apply { putString(key, serializedValue) }.apply()
            }

            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                val serializedValue = sharedPreferences.getString(key, null)
                return gson.fromJson(serializedValue, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T> {
                // Gson returns null for empty input, so a missing key gives an empty list.
                val serializedValue = sharedPreferences.getString(key, "")
                return gson.fromJson(serializedValue, ListParameterizedType(classOfT)) ?: emptyList()
            }
        }
    }
}
