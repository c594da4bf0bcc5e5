/*
 * Provides a single UnreadMessagesConfig built over the injected default SharedPreferences, shared
 * by every consumer.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig = UnreadMessagesConfig(sharedPreferences)

}
