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
    /**
     * Callers should check this before the getters, which read what store saved.
     */
    fun isValid(): Boolean
    fun store(appConfig: AppConfig)
    fun getTermsOfUserFileName(): String

    fun getAvailableCurrencies(): List<Currency>

    fun getAppStyle(): AppStyle

    fun getAppSettings(): AppSettings

    fun getBookingConfig(): BookingConfig

    fun getAppBrand(): AppBrand

    fun getAppPopups(): List<AppPopup>

    fun isPrivateApp(): Boolean
    /**
     * Each getter reads from the stored AppConfig; disposeCache drops the in-memory copy.
     */
    fun isKramerApp(): Boolean
    fun isAuthPopupEnable(): Boolean

    fun getTimeOffset(): Int

    fun getDeliveryProviders(): List<DeliveryProvider>

    fun getTimeFormat(): TimeFormat

    fun getTermsOfUse(): TermsOfUse

    fun getSocialLinks(): List<SocialLink>

    fun getShopSchedule(): ShopSchedule

    fun disposeCache()
}
