/*
 * Dagger singleton component that builds the app's object graph from the listed modules. It
 * exposes three repositories and the notification handler to code that fetches them directly. Its
 * inject methods fill the @Inject members of a base activity, three services and a network
 * exception. Together, the modules must supply every dependency these targets need; Dagger checks
 * this at compile time and generates the implementation.
 */
package com.ralvevex.app13401.component

import com.ralvevex.app13401.UserLocationService
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.component.module.AccountManagerModule
import com.ralvevex.app13401.component.module.AppConfigStorageModule
import com.ralvevex.app13401.component.module.AppIdStorageModule
import com.ralvevex.app13401.component.module.AppModule
import com.ralvevex.app13401.component.module.CurrenciesModule
import com.ralvevex.app13401.component.module.GalleryLastPageStorageModule
import com.ralvevex.app13401.component.module.LoginPopupConfigModule
import com.ralvevex.app13401.component.module.MarketingPopupConfigModule
import com.ralvevex.app13401.component.module.MenuConfigStorageModule
import com.ralvevex.app13401.component.module.NotificationHandlerModule
import com.ralvevex.app13401.component.module.ProductCartManagerModule
import com.ralvevex.app13401.component.module.RepositoryModule
import com.ralvevex.app13401.component.module.RestModule
import com.ralvevex.app13401.component.module.ServerApiModule
import com.ralvevex.app13401.component.module.SharedPreferencesModule
import com.ralvevex.app13401.component.module.TokenErrorHandlerModule
import com.ralvevex.app13401.component.module.UnreadChatNotificationModule
import com.ralvevex.app13401.component.network.RetrofitException
import com.ralvevex.app13401.component.network.repository.AppConfigRepository
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.component.network.repository.MyAccountRepository
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.push.fcm.FirebaseNotificationService
import com.ralvevex.app13401.service.ChatService

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton-scoped bindings are cached per component instance, so a second Injector would create
 * second copies of the account manager, the storages and other singletons. AppModule takes the
 * Application as a constructor argument, so it has to be passed in explicitly when the component
 * is built.
 */
@Singleton
@Component(modules = [AccountManagerModule::class,
                        MarketingPopupConfigModule::class,
                        AppModule::class,
                        LoginPopupConfigModule::class,
                        UnreadChatNotificationModule::class,
                        AppConfigStorageModule::class,
                        MenuConfigStorageModule::class,
                        RepositoryModule::class,
                        TokenErrorHandlerModule::class,
                        RestModule::class,
                        ServerApiModule::class,
                        SharedPreferencesModule::class,
                        ProductCartManagerModule::class,
                        CurrenciesModule::class,
                        NotificationHandlerModule::class,
                        AppIdStorageModule::class,
                        GalleryLastPageStorageModule::class])
interface Injector {
    /**
     * Provision methods: each call returns the graph's binding, and returns the same instance
     * every time when that binding is singleton-scoped.
     */
    fun appConfigRepository(): AppConfigRepository
    fun myAccountRepository(): MyAccountRepository
    fun fileRepository(): FileRepository

    fun notificationHandler(): NotificationHandler

    /**
     * Members injection works by declared type, so passing a subclass instance only fills fields
     * declared in BaseActivity and its superclasses.
     */
    fun inject(activity: BaseActivity)
    fun inject(service: ChatService)
    fun inject(service: FirebaseNotificationService)
    fun inject(service: UserLocationService)
    fun inject(retrofitException: RetrofitException)
}
