/*
 * Base activity for the app's screens. It gets its repositories, storages and managers by
 * injection in onCreate, before the superclass restores fragments, and exposes them and derived
 * values through BaseContract. Templates, brand colours and the app id are built lazily from the
 * app and menu config storages and registered with one ResettableLazyManager, so disposeCache
 * drops them along with the storages' caches and the next read rebuilds them. onResume, onPause
 * and onDestroy keep the application's currentActivity pointing at the resumed instance and add
 * each session's length to the marketing popup config. Currency and the logged user id are worked
 * out again on every read.
 */
package com.ralvevex.app13401.activity.base

import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ralvevex.app13401.AppIdStorage
import com.ralvevex.app13401.MainApplication
import com.ralvevex.app13401.R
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
import com.ralvevex.app13401.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13401.model.account.AccountSettings
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.template.TemplateFactory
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
import com.ralvevex.app13401.util.ResettableLazyManager
import com.ralvevex.app13401.util.resettableLazy

import javax.inject.Inject

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BaseContract {

    @Inject
    override lateinit var feedRepository: FeedRepository

    @Inject
    override lateinit var appConfigRepository: AppConfigRepository

    @Inject
    override lateinit var addonRepository: AddonRepository

    @Inject
    override lateinit var bookingRepository: BookingRepository

    @Inject
    override lateinit var galleryRepository: GalleryRepository

    @Inject
    override lateinit var eventRepository: EventRepository

    @Inject
    override lateinit var chatRepository: ChatRepository

    @Inject
    override lateinit var accountManager: AccountManager

    @Inject
    override lateinit var shopRepository: ShopRepository

    @Inject
    override lateinit var imageDownloader: ImageDownloader

    @Inject
    override lateinit var notificationHandler: NotificationHandler

    @Inject
    override lateinit var myAccountRepository: MyAccountRepository

    @Inject
    override lateinit var feedbackRepository: FeedbackRepository

    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage

    @Inject
    override lateinit var productCartManager: ProductCartManager

    @Inject
    override lateinit var currenciesManager: CurrenciesManager

    @Inject
    override lateinit var appConfigStorage: AppConfigStorage

    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage

    @Inject
    override lateinit var sharedPreferences: SharedPreferences

    @Inject
    override lateinit var fileRepository: FileRepository

    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig

    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig

    @Inject
    override lateinit var appIdStorage: AppIdStorage

    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig

    /**
     * Assigned first thing in onCreate, and onResume, onPause and onDestroy depend on it being
     * set.
     */
    private lateinit var mainApplication: MainApplication

    /**
     * Created on the first currency read and kept for the activity's lifetime. It stays null if
     * currency is never read, and in that case onDestroy has nothing to close.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    override val currency: Currency
        get() {
            // The stored settings are read before the account check, so the repository is opened
            // even when the account branch returns.
            val settings = requestGetAccountSettingsFromRealm()
            // The logged-in account's currency comes first, then the stored settings' currencyId,
            // then the default. With no account and a stored currencyId of 3 the result is
            // findById(3). With no stored record it is the default. Each !! throws if its lookup
            // gives null, for example an account without settings or an id that currenciesManager
            // does not know.
            if (accountManager.isAccountExist()) {
                val accountSettings = accountManager.restoreAccount()!!.accountSettings
                return currenciesManager.findById(accountSettings!!.currencyId)!!
            }

            val currencyId = settings?.currencyId

            return if (currencyId != null) {
                currenciesManager.findById(currencyId)!!
            } else {
                currenciesManager.default!!
            }
        }

    /**
     * The account is restored again on every read, and the result is null whenever no account
     * exists.
     */
    override val loggedUserId: Int?
        get() =
            if (accountManager.isAccountExist())
                accountManager.restoreAccount()!!.id
            else null

    private var primaryColor: Int = 0

    /**
     * Set in onResume and subtracted in onPause to measure how long the activity was in the
     * foreground.
     */
    private var sessionStartTime :Long = 0
    /**
     * Each resettableLazy delegate below registers with this manager. reset() drops their cached
     * values so that the next access runs the initializer again against the storages' current
     * contents.
     */
    private val resettableLazyManager = ResettableLazyManager()
    /**
     * Each template is built by TemplateFactory from a type in appStyle. profileFeedTemplate,
     * mainTemplate and loginTemplate all use mainTemplateType, while privateLoginTemplate uses
     * loginTemplateType.
     */
    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }
    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }
    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }
    /**
     * Unlike the others, the menu template is keyed by menuConfigStorage rather than appStyle.
     */
    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }
    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }
    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }
    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }
    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }
    /**
     * The brand values and appId are cached like the templates and recomputed after disposeCache.
     */
    override val brandColor by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.parsedColor() }
    override val brandColors by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.appColors }
    override val brandGradient by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.gradient() }
    override val appId by resettableLazy(resettableLazyManager) { appIdStorage.getAppId() }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.mainApplication = applicationContext as MainApplication
        // Injection is skipped when the injector is null, which leaves every lateinit field unset
        // and makes its first access throw. It comes before super.onCreate, where fragments that
        // the system restores are created and read these fields.
        mainApplication.injector?.inject(this)
        super.onCreate(savedInstanceState)

        // Resolved after super.onCreate on each creation, from the app's colorPrimary resource.
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        // The most recently resumed instance becomes the application's current activity.
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Clears currentActivity only if it still points at this instance, so a pause that arrives
        // after another activity has resumed leaves that activity registered.
        clearReferences()
        // If the activity resumed at 10000 ms and pauses at 25500 ms, this is 15500 ms. It is
        // logged as 15.5 sec and added to the duration that marketingPopupConfig accumulates.
        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration/1000f} sec")
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration()/1000f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the login popup flag held by the shared config whenever an activity of this type
        // is destroyed.
        loginPopupConfig.dialogShown = false

        // Closed only if currency was read at some point and so created the repository.
        accountSettingsRepository?.close()
    }

    private fun clearReferences() {
        // Uses equality against the application's field, so only this same instance is cleared.
        val currActivity = mainApplication.currentActivity
        if (this == currActivity)
            mainApplication.currentActivity = null
    }

    /**
     * Creates the repository on first use and reuses it afterwards. first() yields the first
     * stored settings record, or null when there is none.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        return accountSettingsRepository!!.first()
    }

    /**
     * None of the lazy values is rebuilt here. Each one is recomputed on its next access, after
     * the storages have dropped their own caches, so it sees fresh config.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
