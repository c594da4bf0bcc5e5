/*
 * Supplies one app-wide SharedPreferences, the application's default preferences file, which
 * UnreadChatNotificationModule injects into UnreadMessagesConfig.
 */
package com.ralvevex.app13401.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SharedPreferencesModule {

    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application): SharedPreferences
        = PreferenceManager.getDefaultSharedPreferences(application)
}
