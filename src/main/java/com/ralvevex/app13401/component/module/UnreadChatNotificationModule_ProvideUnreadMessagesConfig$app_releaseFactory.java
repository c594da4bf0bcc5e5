/*
 * Supplies UnreadMessagesConfig to the injection graph by fetching SharedPreferences from its
 * provider and handing it to the module's provide method. Each get call repeats that lookup and
 * call, and the static proxy rejects a null result.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // The preferences provider is resolved here at call time, not in the constructor, so creating
    // the factory does not require SharedPreferences yet.
    return provideUnreadMessagesConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {    
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /** Proxies {@link UnreadChatNotificationModule#provideUnreadMessagesConfig$app_release(SharedPreferences)}. */
  public static UnreadMessagesConfig provideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    // If the module returns null, this throws a NullPointerException with this message rather than
    // passing null on to injection sites.
    return Preconditions.checkNotNull(instance.provideUnreadMessagesConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
