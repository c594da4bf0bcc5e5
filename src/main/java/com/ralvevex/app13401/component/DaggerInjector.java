/*
 * Builds and holds the app's dependency graph. A Builder collects module objects, fills in
 * defaults and constructs the injector, and its initialize step wires one memoizing Provider per
 * binding. Each provider is wrapped in DoubleCheck, so the first get() creates the object and
 * later calls return that same instance for the life of this injector. The chain runs from
 * Application to SharedPreferences and an HTTP cache, then through AccountManager and AppIdStorage
 * into OkHttpClient, Retrofit and the per-feature API objects, ending at repositories that share
 * one TokenErrorHandler. The inject methods copy these shared instances into activities and
 * services through their MembersInjector helpers, and four accessors hand out single objects
 * directly.
 */
package com.ralvevex.app13401.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13401.AppIdStorage;
import com.ralvevex.app13401.UserLocationService;
import com.ralvevex.app13401.UserLocationService_MembersInjector;
import com.ralvevex.app13401.activity.base.BaseActivity;
import com.ralvevex.app13401.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app13401.component.module.AccountManagerModule;
import com.ralvevex.app13401.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13401.component.module.AppConfigStorageModule;
import com.ralvevex.app13401.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13401.component.module.AppIdStorageModule;
import com.ralvevex.app13401.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13401.component.module.AppModule;
import com.ralvevex.app13401.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13401.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13401.component.module.CurrenciesModule;
import com.ralvevex.app13401.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13401.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13401.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13401.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13401.component.module.LoginPopupConfigModule;
import com.ralvevex.app13401.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13401.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13401.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13401.component.module.MenuConfigStorageModule;
import com.ralvevex.app13401.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13401.component.module.NotificationHandlerModule;
import com.ralvevex.app13401.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13401.component.module.ProductCartManagerModule;
import com.ralvevex.app13401.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule;
import com.ralvevex.app13401.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13401.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13401.component.module.SharedPreferencesModule;
import com.ralvevex.app13401.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13401.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13401.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13401.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13401.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13401.component.network.ImageDownloader;
import com.ralvevex.app13401.component.network.RetrofitException;
import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.AddonApi;
import com.ralvevex.app13401.component.network.api.AppConfigApi;
import com.ralvevex.app13401.component.network.api.BookingApi;
import com.ralvevex.app13401.component.network.api.ChatApi;
import com.ralvevex.app13401.component.network.api.EventApi;
import com.ralvevex.app13401.component.network.api.FeedApi;
import com.ralvevex.app13401.component.network.api.FeedbackApi;
import com.ralvevex.app13401.component.network.api.FileApi;
import com.ralvevex.app13401.component.network.api.GalleryApi;
import com.ralvevex.app13401.component.network.api.MyAccountApi;
import com.ralvevex.app13401.component.network.api.RefreshTokenApi;
import com.ralvevex.app13401.component.network.api.ShopApi;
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
import com.ralvevex.app13401.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13401.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app13401.service.ChatService;
import com.ralvevex.app13401.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements Injector by keeping one provider field per binding. The fields are assigned only in
 * initialize and only read afterwards, so all callers of one DaggerInjector share the same
 * objects. A DaggerInjector from a second build() call has its own separate set.
 */
public final class DaggerInjector implements Injector {
    /**
     * Shared by the feed, gallery, shop, file, booking, app config, my account, event, feedback,
     * chat and addon repositories. All of them therefore receive the one handler instance built
     * from RefreshTokenApi and AccountManager.
     */
    private Provider<TokenErrorHandler> providesTokenErrorHandler$app_releaseProvider;

    private Provider<Gson> provideGson$app_releaseProvider;

    private Provider<Cache> provideOkHttpCache$app_releaseProvider;

    /**
     * Root of the graph: SharedPreferences and the OkHttp cache are both built from this
     * Application, so AppModule has to supply it before anything downstream can be created.
     */
    private Provider<Application> providesApplication$app_releaseProvider;

    /**
     * One AccountManager instance feeds NotificationHandler, OkHttpClient, TokenErrorHandler,
     * BaseActivity and ChatService, so all of them work on the same object.
     */
    private Provider<AccountManager> provideAccountManager$app_releaseProvider;

    private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;

    /**
     * Passed to both Retrofit and Picasso, so API calls and image loading go through the same
     * client. That client is built from AccountManager, AppIdStorage and the Cache.
     */
    private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

    /**
     * Built from Gson and the shared OkHttpClient. Each of the twelve API providers in initialize
     * is created from this one Retrofit.
     */
    private Provider<Retrofit> provideRetrofit$app_releaseProvider;

    private Provider<FeedApi> providesFeedApi$app_releaseProvider;

    private Provider<RefreshTokenApi> providesRefreshTokenApi$app_releaseProvider;

    private Provider<FeedRepository> providesFeedRepository$app_releaseProvider;

    private Provider<GalleryApi> providesGalleryApi$app_releaseProvider;

    private Provider<GalleryRepository> providesGalleryRepository$app_releaseProvider;

    private Provider<ShopApi> providesShopApi$app_releaseProvider;

    private Provider<ShopRepository> providesShopRepository$app_releaseProvider;

    private Provider<FileApi> providesFileApi$app_releaseProvider;

    private Provider<FileRepository> providesFileRepository$app_releaseProvider;

    private Provider<BookingApi> providesBookingApi$app_releaseProvider;

    private Provider<BookingRepository> providesBookingRepository$app_releaseProvider;

    private Provider<AppConfigApi> providesAppConfigApi$app_releaseProvider;

    private Provider<AppConfigRepository> providesAppConfigRepository$app_releaseProvider;

    private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;

    private Provider<MyAccountApi> providesMyAccountApi$app_releaseProvider;

    private Provider<MyAccountRepository> providesMyAccountRepository$app_releaseProvider;

    private Provider<EventApi> providesEventApi$app_releaseProvider;

    private Provider<EventRepository> providesEventRepository$app_releaseProvider;

    private Provider<FeedbackApi> providesFeedbackApi$app_releaseProvider;

    private Provider<FeedbackRepository> providesFeedbackRepository$app_releaseProvider;

    /**
     * Built from its module alone, with no other provider as input, so it has no link to
     * preferences or the network in this graph.
     */
    private Provider<ProductCartManager> provideProductCartManager$app_releaseProvider;

    private Provider<AppConfigStorage> provideAppConfigStorage$app_releaseProvider;

    /**
     * Built from SharedPreferences and Gson. It goes into NotificationHandler and BaseActivity.
     */
    private Provider<MenuConfigStorage> provideMenuConfigStorage$app_releaseProvider;

    private Provider<ChatApi> providesChatApi$app_releaseProvider;

    private Provider<ChatRepository> providesChatRepository$app_releaseProvider;

    private Provider<AddonApi> providesAddonApi$app_releaseProvider;

    private Provider<AddonRepository> providesAddonRepository$app_releaseProvider;

    /**
     * Only ImageDownloader is built from this provider; BaseActivity receives the downloader, not
     * Picasso itself.
     */
    private Provider<Picasso> providePicasso$app_releaseProvider;

    private Provider<NotificationHandler> provideNotificationHandler$app_releaseProvider;

    private Provider<MarketingPopupConfig> marketingPopupConfigProvider;

    private Provider<LoginPopupConfig> loginPopupConfigProvider;

    /**
     * Many bindings are built from this one SharedPreferences instance: the popup and unread
     * configs, the config, id and likes storages, AccountManager, CurrenciesManager and the
     * gallery repository. It is also injected directly into BaseActivity and
     * FirebaseNotificationService.
     */
    private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;

    private Provider<UnreadMessagesConfig> provideUnreadMessagesConfig$app_releaseProvider;

    /**
     * Supplied by AppModule separately from the Application provider. NotificationHandler and
     * Picasso take this Context rather than the Application.
     */
    private Provider<Context> providesApplicationContext$app_releaseProvider;

    /**
     * Created through LikesConterSharePrefStorage_Factory rather than through a module, so no
     * module argument is involved in building it.
     */
    private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

    private Provider<CurrenciesManager> provideCurrenciesManager$app_releaseProvider;

    /**
     * Private so that instances come only from Builder.build(), which ensures that every module
     * argument is non-null before initialize runs.
     */
    private DaggerInjector(AccountManagerModule accountManagerModuleParam,
                          MarketingPopupConfigModule marketingPopupConfigModuleParam,
                          AppModule appModuleParam,
                          LoginPopupConfigModule loginPopupConfigModuleParam,
                          UnreadChatNotificationModule unreadChatNotificationModuleParam,
                          AppConfigStorageModule appConfigStorageModuleParam,
                          MenuConfigStorageModule menuConfigStorageModuleParam,
                          RepositoryModule repositoryModuleParam,
                          TokenErrorHandlerModule tokenErrorHandlerModuleParam,
                          RestModule restModuleParam,
                          ServerApiModule serverApiModuleParam,
                          SharedPreferencesModule sharedPreferencesModuleParam,
                          ProductCartManagerModule productCartManagerModuleParam,
                          CurrenciesModule currenciesModuleParam,
                          NotificationHandlerModule notificationHandlerModuleParam,
                          AppIdStorageModule appIdStorageModuleParam){

        // All wiring happens here. No object in the graph is created yet, because DoubleCheck
        // providers defer creation until their first get().
        initialize(accountManagerModuleParam, marketingPopupConfigModuleParam, appModuleParam, loginPopupConfigModuleParam,
                unreadChatNotificationModuleParam, appConfigStorageModuleParam, menuConfigStorageModuleParam, repositoryModuleParam,
                tokenErrorHandlerModuleParam, restModuleParam, serverApiModuleParam, sharedPreferencesModuleParam,
                productCartManagerModuleParam, currenciesModuleParam, notificationHandlerModuleParam, appIdStorageModuleParam);
    }

    /**
     * Entry point for callers: set any modules to override, then call build(). AppModule is the
     * one module that must be set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider field from its module factory. The order matters because each create
     * call receives the current value of the provider fields it depends on. A field read before
     * its own assignment would be passed as null, and the failure would only appear later, on the
     * first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AccountManagerModule accountManagerModuleParam,
                            final MarketingPopupConfigModule marketingPopupConfigModuleParam,
                            final AppModule appModuleParam,
                            final LoginPopupConfigModule loginPopupConfigModuleParam,
                            final UnreadChatNotificationModule unreadChatNotificationModuleParam,
                            final AppConfigStorageModule appConfigStorageModuleParam,
                            final MenuConfigStorageModule menuConfigStorageModuleParam,
                            final RepositoryModule repositoryModuleParam,
                            final TokenErrorHandlerModule tokenErrorHandlerModuleParam,
                            final RestModule restModuleParam,
                            final ServerApiModule serverApiModuleParam,
                            final SharedPreferencesModule sharedPreferencesModuleParam,
                            final ProductCartManagerModule productCartManagerModuleParam,
                            final CurrenciesModule currenciesModuleParam,
                            final NotificationHandlerModule notificationHandlerModuleParam,
                            final AppIdStorageModule appIdStorageModuleParam) {

        // Comes first because SharedPreferences, next, and the OkHttp cache further down both take
        // this provider.
        this.providesApplication$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(appModuleParam));

        // Assigned before all the bindings that read preferences. For example, if this were still
        // unassigned, the unread messages config below would be handed a null provider.
        this.provideSharedPreferences$app_releaseProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(
                sharedPreferencesModuleParam, providesApplication$app_releaseProvider));

        // Must be assigned before AccountManager and NotificationHandler, which both take it as an
        // input.
        this.provideUnreadMessagesConfig$app_releaseProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(
                unreadChatNotificationModuleParam, provideSharedPreferences$app_releaseProvider));

        // Gson needs nothing but its module. It feeds AccountManager, both config storages,
        // NotificationHandler, Retrofit and the likes storage.
        this.provideGson$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(restModuleParam));

        // Combines preferences, the unread messages config and Gson. OkHttpClient and
        // TokenErrorHandler later reuse this same provider, so the account used for requests and
        // the one used for token handling are one instance.
        this.provideAccountManager$app_releaseProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(
                accountManagerModuleParam, provideSharedPreferences$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider, provideGson$app_releaseProvider));

        // Assigned ahead of AppConfigStorage, which takes it as an input.
        this.provideCurrenciesManager$app_releaseProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(
                currenciesModuleParam, provideSharedPreferences$app_releaseProvider));

        // Depends on preferences alone; BaseActivity is its only consumer here.
        this.marketingPopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                marketingPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));
        // Context comes straight from AppModule and is needed below by NotificationHandler and
        // Picasso.
        this.providesApplicationContext$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(appModuleParam));

        this.provideMenuConfigStorage$app_releaseProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(
                menuConfigStorageModuleParam, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));

        // Takes CurrenciesManager as well as preferences and Gson, which is why the currencies
        // provider is assigned first.
        this.provideAppConfigStorage$app_releaseProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(
                appConfigStorageModuleParam, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider, provideCurrenciesManager$app_releaseProvider));

        // Widest fan-in in this block: it needs Context, AccountManager, both config storages,
        // Gson and UnreadMessagesConfig, so all six are assigned above it. Its single instance is
        // shared by BaseActivity, FirebaseNotificationService, ChatService and the
        // notificationHandler() accessor.
        this.provideNotificationHandler$app_releaseProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(
                notificationHandlerModuleParam, providesApplicationContext$app_releaseProvider, provideAccountManager$app_releaseProvider, provideMenuConfigStorage$app_releaseProvider,
                provideAppConfigStorage$app_releaseProvider, provideGson$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider));

        // Assigned before OkHttpClient, which takes it together with AccountManager.
        this.provideAppIdStorage$app_releaseProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(
                appIdStorageModuleParam, provideSharedPreferences$app_releaseProvider));

        // The HTTP cache is built from the Application provider and goes only into OkHttpClient.
        this.provideOkHttpCache$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(restModuleParam, providesApplication$app_releaseProvider));

        // Depends on AccountManager, AppIdStorage and the cache. Picasso below reuses this same
        // client.
        this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(
                restModuleParam, provideAccountManager$app_releaseProvider, provideAppIdStorage$app_releaseProvider, provideOkHttpCache$app_releaseProvider));

        // Retrofit is the common source for every API provider below, so it must be assigned
        // before the first of them.
        this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(
                restModuleParam, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));

        // Each API provider pairs ServerApiModule with the shared Retrofit, so an API object is
        // created once, on its first use.
        this.providesFeedApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));

        // Assigned before TokenErrorHandler, which needs it. It is not handed to any repository
        // directly.
        this.providesRefreshTokenApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        // Sits between the APIs and the repositories: every repository provider below takes this
        // handler, so it must be assigned before the first repository.
        this.providesTokenErrorHandler$app_releaseProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(
                tokenErrorHandlerModuleParam, providesRefreshTokenApi$app_releaseProvider, provideAccountManager$app_releaseProvider));

        // Repositories follow one pattern, their own API provider plus the shared token handler,
        // and each API is assigned just before its repository.
        this.providesFeedRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(
                repositoryModuleParam, providesFeedApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesGalleryApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));

        // Unlike the other repositories, the gallery one also takes SharedPreferences.
        this.providesGalleryRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(
                repositoryModuleParam, providesGalleryApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider, provideSharedPreferences$app_releaseProvider));

        this.providesShopApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));

        // Same API-plus-handler pattern as the feed repository, using the shop API created just
        // above.
        this.providesShopRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(
                repositoryModuleParam, providesShopApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesFileApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesFileRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(
                repositoryModuleParam, providesFileApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesBookingApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesBookingRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(
                repositoryModuleParam, providesBookingApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesAppConfigApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesAppConfigRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(
                repositoryModuleParam, providesAppConfigApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesMyAccountApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesMyAccountRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(
                repositoryModuleParam, providesMyAccountApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesEventApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesEventRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(
                repositoryModuleParam, providesEventApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesFeedbackApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesFeedbackRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(
                repositoryModuleParam, providesFeedbackApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));



        // The chat and addon pairs follow the same API-then-repository order as those above. The
        // chat repository reaches BaseActivity only; ChatService receives AccountManager and
        // NotificationHandler instead.
        this.providesChatApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesChatRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(
                repositoryModuleParam, providesChatApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        this.providesAddonApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(
                serverApiModuleParam, provideRetrofit$app_releaseProvider));

        this.providesAddonRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(
                repositoryModuleParam, providesAddonApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));

        // Needs only preferences, so its late place in the sequence has no effect as long as that
        // provider is already assigned.
        this.loginPopupConfigProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                loginPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));

        // Takes Context and the shared OkHttpClient, so image requests use the client built for
        // API calls, with its cache and inputs.
        this.providePicasso$app_releaseProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(
                restModuleParam, providesApplicationContext$app_releaseProvider, provideOkHttpClient$app_releaseProvider));

        // Wraps the Picasso provider, so Picasso has to be assigned first.
        this.provideImageDownloader$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(
                restModuleParam, providePicasso$app_releaseProvider));

        // No inputs besides its module, so it could sit anywhere in this sequence.
        this.provideProductCartManager$app_releaseProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(productCartManagerModuleParam));

        // Built from preferences and Gson through its own factory, with no module parameter.
        this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));

    }

    /**
     * Fills the fields of a BaseActivity. The injected objects are the same instances that other
     * activities and services receive from this injector.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    /**
     * Returns the memoized handler. The first call triggers creation of its whole chain, for
     * example Context, SharedPreferences, AccountManager and both config storages.
     */
    @Override
    public NotificationHandler notificationHandler() {
        return provideNotificationHandler$app_releaseProvider.get();
    }

    /**
     * The first call builds FileApi, Retrofit, OkHttpClient and TokenErrorHandler if they do not
     * exist yet. Later calls return the same repository.
     */
    @Override
    public FileRepository fileRepository() {
        return providesFileRepository$app_releaseProvider.get();
    }

    /**
     * Returns the same instance that FirebaseNotificationService and UserLocationService receive
     * by injection.
     */
    @Override
    public AppConfigRepository appConfigRepository() {
        return providesAppConfigRepository$app_releaseProvider.get();
    }

    /**
     * Returns the same instance that BaseActivity receives through injection.
     */
    @Override
    public MyAccountRepository myAccountRepository() {
        return providesMyAccountRepository$app_releaseProvider.get();
    }

    /**
     * Delegates to the private helper and discards its return value.
     */
    @Override
    public void inject(FirebaseNotificationService firebaseNotificationService) {
        injectFirebaseNotificationService(firebaseNotificationService);
    }

    /**
     * Delegates to the helper that sets only the app config repository.
     */
    @Override
    public void inject(UserLocationService userLocationService) {
        injectUserLocationService(userLocationService);
    }

    /**
     * Delegates to the helper that sets the account manager and notification handler.
     */
    @Override
    public void inject(ChatService chatService) {
        injectChatService(chatService);
    }

    @Override
    public void inject(RetrofitException retrofitException) {

    }

    /**
     * Sets each member through its MembersInjector call. Because each get() returns a memoized
     * instance, several activities injected in turn end up sharing objects, and the first one
     * injected pays for building anything not yet created, including the network chain behind the
     * repositories.
     */
    private BaseActivity injectBaseActivity(BaseActivity baseActivity) {

        // The order of these calls only decides when each object is first built, since each
        // provider resolves its own dependencies on demand.
        BaseActivity_MembersInjector.injectAccountManager(baseActivity, provideAccountManager$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectCurrenciesManager(baseActivity, provideCurrenciesManager$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectMarketingPopupConfig(baseActivity, marketingPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectNotificationHandler(baseActivity, provideNotificationHandler$app_releaseProvider.get());
        // The first repository fetched here may build Retrofit, OkHttpClient and the token
        // handler. The repositories after it reuse those objects.
        BaseActivity_MembersInjector.injectFeedRepository(baseActivity, providesFeedRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectGalleryRepository(baseActivity, providesGalleryRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectShopRepository(baseActivity, providesShopRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectFileRepository(baseActivity, providesFileRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectBookingRepository(baseActivity, providesBookingRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppConfigRepository(baseActivity, providesAppConfigRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectMyAccountRepository(baseActivity, providesMyAccountRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectEventRepository(baseActivity, providesEventRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectFeedbackRepository(baseActivity, providesFeedbackRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectChatRepository(baseActivity, providesChatRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAddonRepository(baseActivity, providesAddonRepository$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectLoginPopupConfig(baseActivity, loginPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectUnreadMessagesConfig(baseActivity, provideUnreadMessagesConfig$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectImageDownloader(baseActivity, provideImageDownloader$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectProductCartManager(baseActivity, provideProductCartManager$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppConfigStorage(baseActivity, provideAppConfigStorage$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectMenuConfigStorage(baseActivity, provideMenuConfigStorage$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectAppIdStorage(baseActivity, provideAppIdStorage$app_releaseProvider.get());
        // The likes storage is set through injectLikeStorage.
        BaseActivity_MembersInjector.injectLikeStorage(baseActivity, likesConterSharePrefStorageProvider.get());
        // The same SharedPreferences instance that the injected storages and configs were built
        // from.
        BaseActivity_MembersInjector.injectSharedPreferences(baseActivity, provideSharedPreferences$app_releaseProvider.get());

        // Returns the activity it received so it can be chained. inject ignores the result.
        return baseActivity;
    }

    /**
     * Gives the push service the shared NotificationHandler, SharedPreferences and
     * AppConfigRepository.
     */
    private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService firebaseNotificationService){

        FirebaseNotificationService_MembersInjector.injectNotificationHandler(firebaseNotificationService, provideNotificationHandler$app_releaseProvider.get());
        FirebaseNotificationService_MembersInjector.injectSharedPreferences(firebaseNotificationService, provideSharedPreferences$app_releaseProvider.get());
        FirebaseNotificationService_MembersInjector.injectAppConfigRepository(firebaseNotificationService, providesAppConfigRepository$app_releaseProvider.get());

        return firebaseNotificationService;
    }

    /**
     * Only the app config repository is set, but fetching it still brings up Retrofit,
     * OkHttpClient and the token handler if they do not exist yet.
     */
    private UserLocationService injectUserLocationService(UserLocationService userLocationService){

        UserLocationService_MembersInjector.injectAppConfigRepository(userLocationService, providesAppConfigRepository$app_releaseProvider.get());

        return  userLocationService;
    }

    /**
     * Sets the account manager and notification handler on the chat service. Both are the
     * instances BaseActivity also gets.
     */
    private ChatService injectChatService(ChatService chatService){

        ChatService_MembersInjector.injectMAccountManager(chatService, provideAccountManager$app_releaseProvider.get());
        ChatService_MembersInjector.injectMNotificationHandler(chatService, provideNotificationHandler$app_releaseProvider.get());

        return  chatService;
    }

    /**
     * Collects module instances before build(). Fields left null are replaced with new default
     * modules, except AppModule, which has no default.
     */
    public static final class Builder {
        private RepositoryModule repositoryModule;

        private AccountManagerModule accountManagerModule;

        private MarketingPopupConfigModule marketingPopupConfigModule;

        private AppModule appModule;

        private LoginPopupConfigModule loginPopupConfigModule;

        private UnreadChatNotificationModule unreadChatNotificationModule;

        private AppConfigStorageModule appConfigStorageModule;

        private MenuConfigStorageModule menuConfigStorageModule;

        private TokenErrorHandlerModule tokenErrorHandlerModule;

        private RestModule restModule;

        private ServerApiModule serverApiModule;

        private SharedPreferencesModule sharedPreferencesModule;

        private ProductCartManagerModule productCartManagerModule;

        private CurrenciesModule currenciesModule;

        private NotificationHandlerModule notificationHandlerModule;

        private AppIdStorageModule appIdStorageModule;

        /**
         * Private so the builder is reached only through DaggerInjector.builder().
         */
        private Builder() {
        }

        /**
         * Each setter rejects null with a NullPointerException from checkNotNull and returns this
         * for chaining. Calling a setter twice keeps the last module passed.
         */
        public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
            this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
            return this;
        }

        public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
            this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
            this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
            return this;
        }

        public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
            this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
            return this;
        }

        public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
            this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
            return this;
        }

        public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
            this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
            return this;
        }

        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
            this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
            return this;
        }

        public Builder restModule(RestModule restModule) {
            this.restModule = Preconditions.checkNotNull(restModule);
            return this;
        }

        public Builder serverApiModule(ServerApiModule serverApiModule) {
            this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
            return this;
        }

        public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
            this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
            return this;
        }

        public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
            this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
            return this;
        }

        public Builder currenciesModule(CurrenciesModule currenciesModule) {
            this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
            return this;
        }

        public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
            this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
            return this;
        }

        public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
            this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
            return this;
        }

        /**
         * Accepts a GalleryLastPageStorageModule but stores nothing, since no binding in this
         * injector takes that module.
         */
        @Deprecated

        public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
            // A null argument still throws, the same contract as the other setters.
            Preconditions.checkNotNull(galleryLastPageStorageModule);
            return this;
        }

        /**
         * Fills in missing modules and creates the injector. Defaults are written into the
         * builder's own fields, so a second build() reuses those module objects but returns a new
         * DaggerInjector whose singletons are separate from the first one's.
         */
        public Injector build() {
            // Each missing module other than AppModule gets a fresh instance from its no-argument
            // constructor.
            if (accountManagerModule == null) {
                this.accountManagerModule = new AccountManagerModule();
            }
            if (marketingPopupConfigModule == null) {
                this.marketingPopupConfigModule = new MarketingPopupConfigModule();
            }
            // AppModule has no default: if it was never set, checkBuilderRequirement throws an
            // IllegalStateException naming AppModule. Without it the Application and Context
            // providers could not be built.
            if(appModule == null){
                Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            }
            if (loginPopupConfigModule == null) {
                this.loginPopupConfigModule = new LoginPopupConfigModule();
            }
            if (unreadChatNotificationModule == null) {
                this.unreadChatNotificationModule = new UnreadChatNotificationModule();
            }
            if (appConfigStorageModule == null) {
                this.appConfigStorageModule = new AppConfigStorageModule();
            }
            if (menuConfigStorageModule == null) {
                this.menuConfigStorageModule = new MenuConfigStorageModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (tokenErrorHandlerModule == null) {
                this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
            }
            if (restModule == null) {
                this.restModule = new RestModule();
            }
            if (serverApiModule == null) {
                this.serverApiModule = new ServerApiModule();
            }
            if (sharedPreferencesModule == null) {
                this.sharedPreferencesModule = new SharedPreferencesModule();
            }
            if (productCartManagerModule == null) {
                this.productCartManagerModule = new ProductCartManagerModule();
            }
            if (currenciesModule == null) {
                this.currenciesModule = new CurrenciesModule();
            }
            if (notificationHandlerModule == null) {
                this.notificationHandlerModule = new NotificationHandlerModule();
            }
            if (appIdStorageModule == null) {
                this.appIdStorageModule = new AppIdStorageModule();
            }

            // Arguments are passed in constructor order, which differs from the order of the
            // builder fields. Every parameter type is distinct, so a swapped argument would fail
            // to compile.
            return new DaggerInjector(accountManagerModule, marketingPopupConfigModule, appModule, loginPopupConfigModule, unreadChatNotificationModule,
                    appConfigStorageModule, menuConfigStorageModule, repositoryModule, tokenErrorHandlerModule, restModule, serverApiModule, sharedPreferencesModule,
                    productCartManagerModule, currenciesModule, notificationHandlerModule, appIdStorageModule);
        }
    }
}
