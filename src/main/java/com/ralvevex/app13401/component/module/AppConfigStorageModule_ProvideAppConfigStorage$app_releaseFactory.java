/*
 * Supplies an AppConfigStorage to the injection graph by passing a SharedPreferences, a Gson and a
 * CurrenciesManager to AppConfigStorageModule. The providers are kept until get() is called, and
 * then each is resolved once. The static provide method makes the module call and refuses a null
 * result.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.AppConfigStorage;
import com.ralvevex.app13401.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    // Each call resolves preferences, then Gson, then the currencies manager, and asks the module
    // again, so this class keeps no instance between calls.
    return provideAppConfigStorage$app_release(
        module, sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get());
  }

  /**
   * Builds a factory from the same arguments as the constructor without checking them, so a null
   * module or provider fails only later, as a NullPointerException inside get().
   */
  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
        module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  public static AppConfigStorage provideAppConfigStorage$app_release(
      AppConfigStorageModule module, SharedPreferences sharedPreferences, Gson gson,
      CurrenciesManager currenciesManager) {
    // A null return from the module is turned into a NullPointerException with this message, so
    // the result handed out is never null.
    return Preconditions.checkNotNull(
        module.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
