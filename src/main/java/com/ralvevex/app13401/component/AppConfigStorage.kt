/*
 * Contract for an app configuration store. store takes a whole AppConfig, and isValid reports
 * whether a usable config is held. The properties expose parts of that config, such as style,
 * settings, booking, brand, currencies, popups, delivery providers, terms of use, social links and
 * schedule.
 */
package com.ralvevex.app13401.component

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

interface AppConfigStorage {
    fun isValid(): Boolean
    fun store(appConfig: AppConfig)
    val termsOfUserFileName: String

    val availableCurrencies: List<Currency>

    val appStyle: AppStyle

    val appSettings: AppSettings

    val bookingConfig: BookingConfig

    val appBrand: AppBrand

    val appPopups: List<AppPopup>

    val isPrivateApp: Boolean
    val isKramerApp: Boolean
    val isAuthPopupEnable: Boolean

    val timeOffset: Int

    val deliveryProviders: List<DeliveryProvider>

    val timeFormat: TimeFormat

    val termsOfUse: TermsOfUse

    val socialLinks: List<SocialLink>

    /**
     * This is the only nullable property, so callers must handle a store that has no schedule.
     */
    val shopSchedule: ShopSchedule?

    fun disposeCache()
}
