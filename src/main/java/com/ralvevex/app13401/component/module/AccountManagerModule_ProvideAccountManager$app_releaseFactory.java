/*
 * Builds an AccountManager on demand for a dependency-injection graph by asking
 * AccountManagerModule to create it from a SharedPreferences, an UnreadMessagesConfig and a Gson.
 * The constructor and create only store the module and three providers, and nothing is resolved
 * until get() runs. get() then pulls one value from each provider and hands them to the static
 * provide method, which rejects a null result.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.AccountManager;
import com.ralvevex.app13401.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  /**
   * Providers are stored instead of values, so each dependency is looked up only when get() is
   * called, not when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // preferences, unread-messages config, Gson. Each get() repeats these lookups and the module
    // call, and nothing is cached here.
    return provideAccountManager$app_release(
        module, sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get());
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(
        module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  public static AccountManager provideAccountManager$app_release(
      AccountManagerModule module, SharedPreferences sharedPreferences, UnreadMessagesConfig unreadMessagesConfig, Gson gson) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so callers never receive a null AccountManager.
    return Preconditions.checkNotNull(
        module.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
