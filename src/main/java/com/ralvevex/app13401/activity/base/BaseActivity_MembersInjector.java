/*
 * Fills the dependency fields of an already created BaseActivity from 24 Dagger providers. The
 * constructor, or create, stores the providers. Each later injectMembers call asks every provider
 * for a value in a fixed order and hands it to a matching static setter that writes straight into
 * the activity's field. Those fields are therefore non-private and reachable from this package.
 * Code that reads them before injection does not see these values.
 */
package com.ralvevex.app13401.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app13401.AppIdStorage;
import com.ralvevex.app13401.component.AccountManager;
import com.ralvevex.app13401.component.AppConfigStorage;
import com.ralvevex.app13401.component.MenuConfigStorage;
import com.ralvevex.app13401.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13401.component.network.ImageDownloader;
import com.ralvevex.app13401.component.network.repository.AddonRepository;
import com.ralvevex.app13401.component.network.repository.AppConfigRepository;
import com.ralvevex.app13401.component.network.repository.BookingRepository;
import com.ralvevex.app13401.component.network.repository.ChatRepository;
import com.ralvevex.app13401.component.network.repository.EventRepository;
import com.ralvevex.app13401.component.network.repository.FeedRepository;
import com.ralvevex.app13401.component.network.repository.FeedbackRepository;
import com.ralvevex.app13401.component.network.repository.FileRepository;
import com.ralvevex.app13401.component.network.repository.GalleryRepository;
import com.ralvevex.app13401.component.network.repository.MyAccountRepository;
import com.ralvevex.app13401.component.network.repository.ShopRepository;
import com.ralvevex.app13401.component.notification.NotificationHandler;
import com.ralvevex.app13401.component.stat.LoginPopupConfig;
import com.ralvevex.app13401.component.stat.MarketingPopupConfig;
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13401.model.tool.CurrenciesManager;
import com.ralvevex.app13401.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider field is final and set once in the constructor. The injector keeps the provider
   * rather than its value, so every injection calls get() again. Whether that returns a shared or
   * a new object depends on how the binding is scoped.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  /**
   * MarketingPopupConfig, LoginPopupConfig and UnreadMessagesConfig come from the component.stat
   * package. Each has its own provider and field; none is shared.
   */
  private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  /**
   * UserLocationService's injector also asks for AppConfigRepository, and each injector holds its
   * own provider reference.
   */
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<MyAccountRepository> myAccountRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LoginPopupConfig> loginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  /**
   * The cart and currency managers come from model.tool rather than component, yet they are
   * injected the same way as the repositories.
   */
  private final Provider<ProductCartManager> productCartManagerProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<LikesConterSharePrefStorage> likeStorageProvider;

  /**
   * SharedPreferences is a platform type. Which preferences instance the activity receives is
   * decided by this provider, not here.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Takes the providers in the same order as create. Every parameter has a distinct Provider type,
   * so swapping two arguments fails to compile. No argument is checked for null; a null provider
   * fails only later, with a NullPointerException in injectMembers.
   */
  public BaseActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Plain assignments in parameter order. Nothing is fetched from the providers yet, so building
    // the injector does not touch any dependency.
    this.accountManagerProvider = accountManagerProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
    this.marketingPopupConfigProvider = marketingPopupConfigProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.myAccountRepositoryProvider = myAccountRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.loginPopupConfigProvider = loginPopupConfigProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.productCartManagerProvider = productCartManagerProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.likeStorageProvider = likeStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that only forwards its arguments to the constructor. It returns the instance
   * typed as MembersInjector of BaseActivity.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<CurrenciesManager> currenciesManagerProvider,
      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<BookingRepository> bookingRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<MyAccountRepository> myAccountRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LoginPopupConfig> loginPopupConfigProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<ImageDownloader> imageDownloaderProvider,
      Provider<ProductCartManager> productCartManagerProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<LikesConterSharePrefStorage> likeStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(
        accountManagerProvider,
        currenciesManagerProvider,
        marketingPopupConfigProvider,
        notificationHandlerProvider,
        feedRepositoryProvider,
        galleryRepositoryProvider,
        shopRepositoryProvider,
        fileRepositoryProvider,
        bookingRepositoryProvider,
        appConfigRepositoryProvider,
        myAccountRepositoryProvider,
        eventRepositoryProvider,
        feedbackRepositoryProvider,
        chatRepositoryProvider,
        addonRepositoryProvider,
        loginPopupConfigProvider,
        unreadMessagesConfigProvider,
        imageDownloaderProvider,
        productCartManagerProvider,
        appConfigStorageProvider,
        menuConfigStorageProvider,
        appIdStorageProvider,
        likeStorageProvider,
        sharedPreferencesProvider);
  }

  /**
   * Calls get() on each provider exactly once per call and assigns each result. If any get()
   * throws, the fields assigned before it stay set and the later ones keep their previous values.
   * Calling this twice replaces every field with fresh results from the providers.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // None of these setters reads another field. The order matters only if some provider's get()
    // depends on another having run first.
    injectAccountManager(instance, accountManagerProvider.get());
    injectCurrenciesManager(instance, currenciesManagerProvider.get());
    injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectGalleryRepository(instance, galleryRepositoryProvider.get());
    injectShopRepository(instance, shopRepositoryProvider.get());
    injectFileRepository(instance, fileRepositoryProvider.get());
    injectBookingRepository(instance, bookingRepositoryProvider.get());
    // The activity gets its own AppConfigRepository from this provider, separate from the one
    // given to UserLocationService. Whether the two are one object depends on the binding's scope.
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
    injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectAddonRepository(instance, addonRepositoryProvider.get());
    injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
    injectImageDownloader(instance, imageDownloaderProvider.get());
    injectProductCartManager(instance, productCartManagerProvider.get());
    injectAppConfigStorage(instance, appConfigStorageProvider.get());
    injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    injectAppIdStorage(instance, appIdStorageProvider.get());
    injectLikeStorage(instance, likeStorageProvider.get());
    // Last assignment. Once it returns, all 24 fields hold provider results.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public and static, so it can be called on its own to set this one field without an injector.
   * It stores the argument as is, with no null check.
   */
  public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectCurrenciesManager(BaseActivity instance, CurrenciesManager currenciesManager) {
    instance.currenciesManager = currenciesManager;
  }

  /**
   * Like every setter here, it replaces the field even if it already held a value; the previous
   * object is dropped.
   */
  public static void injectMarketingPopupConfig(BaseActivity instance, MarketingPopupConfig marketingPopupConfig) {
    instance.marketingPopupConfig = marketingPopupConfig;
  }

  /**
   * After this call the activity holds the handler. The injector keeps no reference to the value
   * it passed.
   */
  public static void injectNotificationHandler(BaseActivity instance, NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  /**
   * The repository setters from here to injectAddonRepository share this shape. Each writes one
   * field of the matching type.
   */
  public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }

  public static void injectGalleryRepository(BaseActivity instance, GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {
    instance.shopRepository = shopRepository;
  }

  public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static void injectBookingRepository(BaseActivity instance, BookingRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  /**
   * Writes the activity's own appConfigRepository field; a different injector sets the one in
   * UserLocationService.
   */
  public static void injectAppConfigRepository(BaseActivity instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectMyAccountRepository(BaseActivity instance, MyAccountRepository myAccountRepository) {
    instance.myAccountRepository = myAccountRepository;
  }

  public static void injectEventRepository(BaseActivity instance, EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  public static void injectFeedbackRepository(BaseActivity instance, FeedbackRepository feedbackRepository) {
    instance.feedbackRepository = feedbackRepository;
  }

  /**
   * Only stores the reference; nothing here calls into the repository.
   */
  public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectAddonRepository(BaseActivity instance, AddonRepository addonRepository) {
    instance.addonRepository = addonRepository;
  }

  public static void injectLoginPopupConfig(BaseActivity instance, LoginPopupConfig loginPopupConfig) {
    instance.loginPopupConfig = loginPopupConfig;
  }

  public static void injectUnreadMessagesConfig(BaseActivity instance, UnreadMessagesConfig unreadMessagesConfig) {
    instance.unreadMessagesConfig = unreadMessagesConfig;
  }

  /**
   * Takes whatever ImageDownloader the caller passes, so a single call can swap it on an activity
   * that is already running.
   */
  public static void injectImageDownloader(BaseActivity instance, ImageDownloader imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }

  public static void injectProductCartManager(BaseActivity instance, ProductCartManager productCartManager) {
    instance.productCartManager = productCartManager;
  }

  /**
   * AppConfigStorage and AppConfigRepository are distinct types, each with its own field, setter
   * and provider.
   */
  public static void injectAppConfigStorage(BaseActivity instance, AppConfigStorage appConfigStorage) {
    instance.appConfigStorage = appConfigStorage;
  }

  public static void injectMenuConfigStorage(BaseActivity instance, MenuConfigStorage menuConfigStorage) {
    instance.menuConfigStorage = menuConfigStorage;
  }

  /**
   * AppIdStorage comes from the root package, unlike the other storages, which come from
   * component. The setter treats it the same way.
   */
  public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {
    instance.appIdStorage = appIdStorage;
  }

  /**
   * The field is named likeStorage while its type is LikesConterSharePrefStorage; the setter
   * follows the field name.
   */
  public static void injectLikeStorage(BaseActivity instance, LikesConterSharePrefStorage likeStorage) {
    instance.likeStorage = likeStorage;
  }

  /**
   * Stores the SharedPreferences object itself, so writes made through the field go to whatever
   * instance the provider returned.
   */
  public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
