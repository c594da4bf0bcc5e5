/*
 * Gives the app one shared AppConfigStorage that keeps each part of the configuration as a Gson
 * JSON string under its own SharedPreferences key. Every getter is a resettable lazy delegate tied
 * to one manager: the first read decodes the stored JSON and keeps the result until the manager is
 * reset. store writes all parts of an AppConfig, passes the currencies to CurrenciesManager, then
 * resets the manager so the next reads decode the new data. Most non-null getters end in !!, so
 * they need a prior store; isValid checks two of those keys.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.model.about.SocialLink
import com.ralvevex.app13401.model.about.TermsOfUse
import com.ralvevex.app13401.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13401.model.settings.AppPopup
import com.ralvevex.app13401.model.settings.AppSettings
import com.ralvevex.app13401.model.settings.BookingConfig
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.settings.appbrand.AppBrand
import com.ralvevex.app13401.model.settings.appconfig.AppConfig
import com.ralvevex.app13401.model.settings.appstyle.AppStyle
import com.ralvevex.app13401.model.settings.appstyle.TimeFormat
import com.ralvevex.app13401.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13401.model.tool.CurrenciesManager
import com.ralvevex.app13401.util.ListParameterizedType
import com.ralvevex.app13401.util.ResettableLazyManager
import com.ralvevex.app13401.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    @Singleton
    @Provides
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences, gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        return object : AppConfigStorage {

            /**
             * One manager shared by every delegate below, so a single reset() drops all cached
             * values at once rather than one property at a time.
             */
            private val resettableLazyManager = ResettableLazyManager()

            override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                result(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)
            }

            override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
                result(APP_POPUPS_PREF, AppPopup::class.java)
            }

            override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
                result(APP_CURRENCIES_PREF, Currency::class.java)
            }

            override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
                // A key that was never written reads as JSON null, and !! then throws, so this
                // getter needs a prior store.
                restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
            }

            override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
                result(SOCIAL_LINKS_PREF, SocialLink::class.java)
            }

            /**
             * Nullable, so a missing schedule yields null here instead of throwing like the
             * getters above.
             */
            override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
                restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
            }

            override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
            }

            override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
            }

            override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
            }

            override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
                // A missing key decodes to null, which falls back to false; the two flags below
                // follow the same rule.
                restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
            }

            override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
            }

            override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
            }

            override val timeOffset: Int by resettableLazy(resettableLazyManager) {
                // Unlike the boolean flags this has no default, so a missing offset throws on
                // first read.
                restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
            }

            override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
            }

            /**
             * Reads SharedPreferences directly, bypassing the cached delegates, so the answer
             * follows the stored data even when caches hold older values. Only brand and settings
             * are checked; the result says nothing about the other non-null getters.
             */
            override fun isValid(): Boolean {
                return restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null &&
                        restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null
            }

            override fun store(appConfig: AppConfig) {
                // The schedule is built from the hour offset and daily schedules and stored as one
                // object, so shopSchedule reads it back without recombining the two.
                val shopSchedule = ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules)

                // Each write is its own apply(); SharedPreferences updates its in-memory copy at
                // once, so reads right after store see the new JSON while the disk write happens
                // later.
                storeJsonObject(shopSchedule, SHOP_SCHEDULE_PREF)
                storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)

                // Currencies are written both under APP_CURRENCIES_PREF above and to the manager,
                // which keeps them apart from this storage.
                currenciesManager.store(appConfig.currencies)

                // Reset comes after all writes so the next getter read decodes the fresh JSON;
                // without it, getters read earlier would keep returning the previous config.
                resettableLazyManager.reset()
            }

            override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
            }

            override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
            }

            /**
             * Drops every cached value without writing anything, so each getter decodes from
             * preferences again on its next read.
             */
            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            // Restores a stored JSON list; empty when nothing is stored under the key
            private fun <T> result(key: String, classOfT: Class<T>): ArrayList<T> {
                // A new list is built on every decode, so a missing or empty entry yields an empty
                // list, never null.
                val list = ArrayList<T>()
                restoreJsonList(key, classOfT)?.let { result -> list.addAll(result) }
                return list
            }

            private fun storeJsonObject(src: Any?, key: String) {
                // Gson writes a null src as the text "null", which restoreJsonObject later reads
                // back as null.
                val json = gson.toJson(src)
                sharedPreferences.edit().putString(key, json).apply()
            }

            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                // A null default makes a missing key reach Gson as null input, which returns null
                // rather than throwing.
                val json = sharedPreferences.getString(key, null)
                return gson.fromJson(json, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T>? {
                // An empty default is used here; Gson returns null for empty input, and result()
                // turns that null into an empty list.
                val json = sharedPreferences.getString(key, "")
                // A Type built from classOfT is passed to Gson, so list items are decoded as
                // classOfT instead of generic maps.
                val type = ListParameterizedType<T>(classOfT)
                return gson.fromJson(json, type)
            }

        }
    }

    companion object {
        /**
         * These strings are the stored preference keys; changing one leaves data already saved
         * under the old key unread.
         */
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"

        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
    }

}
