/*
 * Declares the shared set of dependencies a base activity exposes to the rest of the app. These
 * are identity and branding values, local storages, one repository per feature area, account and
 * currency managers, popup configurations and the screen templates. Every member is a read-only
 * property, so callers can only read through this interface, and the implementer decides whether
 * each value is stored or computed on access. disposeCache is the only operation the contract adds
 * beyond these getters.
 */
package com.ralvevex.app13401.activity.base

import android.content.SharedPreferences
import com.ralvevex.app13401.AppIdStorage
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.component.network.repository.AddonRepository
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.network.repository.BookingRepository
import com.ralvevex.app13401.component.network.repository.ChatRepository
import com.ralvevex.app13401.component.network.repository.EventRepository
import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.component.network.repository.FeedbackRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.component.network.repository.GalleryRepository
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.component.network.repository.ShopRepository
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.component.stat.LoginPopupConfig
import com.ralvevex.app13401.component.stat.MarketingPopupConfig
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.model.tool.CurrenciesManager
import com.ralvevex.app13401.model.tool.ProductCartManager

interface BaseContract {

    val appIdStorage: AppIdStorage

    /**
     * Branding comes in three forms: a gradient object, a single colour as an Int, and a list of
     * colours kept as strings.
     */
    val brandGradient: BrandGradient
    val brandColor: Int
    val notificationHandler: NotificationHandler
    val likeStorage: LikesConterSharePrefStorage
    val sharedPreferences: SharedPreferences
    val brandColors: List<String>
    val imageDownloader: ImageDownloader
    /**
     * A plain Int id sits beside appIdStorage; the interface itself does not link the two values.
     */
    val appId: Int
    val productCartManager: ProductCartManager
    /**
     * The current Currency is exposed directly, next to the currenciesManager further down.
     */
    val currency: Currency

    /**
     * Data access is split per feature: one repository each for config, gallery, shop, feed,
     * booking, chat, events, account, addons, files and feedback.
     */
    val appConfigStorage: AppConfigStorage
    val appConfigRepository: AppConfigRepository
    val galleryRepository: GalleryRepository
    val shopRepository: ShopRepository
    val feedRepository: FeedRepository
    val bookingRepository: BookingRepository
    val chatRepository: ChatRepository
    val eventRepository: EventRepository
    val myAccountRepository: MyAccountRepository
    val addonRepository: AddonRepository
    val fileRepository: FileRepository
    val feedbackRepository: FeedbackRepository

    val accountManager: AccountManager
    val currenciesManager: CurrenciesManager

    val loginPopupConfig: LoginPopupConfig
    val marketingPopupConfig: MarketingPopupConfig
    val unreadMessagesConfig: UnreadMessagesConfig
    /**
     * The only nullable member, so callers must handle a null id before using it.
     */
    val loggedUserId: Int?

    val menuConfigStorage: MenuConfigStorage

    val bookingTemplate: AbstractBookingTemplate
    val feedTemplate: AbstractFeedTemplate
    /**
     * Shares the AbstractFeedTemplate type with feedTemplate, so the two feeds can be given
     * different template instances.
     */
    val profileFeedTemplate: AbstractFeedTemplate
    val galleryTemplate: AbstractGalleryTemplate
    val mainTemplate: AbstractMainTemplate
    val menuTemplate: AbstractMenuTemplate
    val privateLoginTemplate: AbstractPrivateLoginTemplate
    val loginTemplate: AbstractLoginTemplate
    val shopTemplate: AbstractShopTemplate

    /**
     * The contract leaves what counts as cache, and when it is cleared, to the implementer.
     */
    fun disposeCache()
}
