/*
 * Registers a single NotificationHandler in the Dagger graph, built from the context, the account
 * manager, both config storages, the shared Gson instance and the unread-messages config.
 */
package com.ralvevex.app13401.component.module

import android.content.Context
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.AppConfigStorage
import com.ralvevex.app13401.component.MenuConfigStorage
import com.ralvevex.app13401.component.notification.NotificationHandler
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig): NotificationHandler {
        // Dagger supplies each argument by type, for example MenuConfigStorage from
        // MenuConfigStorageModule, and @Singleton keeps this one handler for the component's
        // lifetime.
        return NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage,
                gson, unreadMessagesConfig)
    }
}
