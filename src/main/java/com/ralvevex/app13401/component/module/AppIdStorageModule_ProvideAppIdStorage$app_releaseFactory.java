/*
 * Produces an AppIdStorage from AppIdStorageModule using a SharedPreferences resolved at get()
 * time. The static provide method does the module call and throws a NullPointerException if the
 * module returns null.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    // Each call fetches SharedPreferences afresh and asks the module again, so any reuse of one
    // instance depends on the provider or the module, not on this class.
    return provideAppIdStorage$app_release(module, sharedPreferencesProvider.get());
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Can be called directly with an already-resolved SharedPreferences, skipping the provider.
   */
  public static AppIdStorage provideAppIdStorage$app_release(
      AppIdStorageModule module, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        module.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
