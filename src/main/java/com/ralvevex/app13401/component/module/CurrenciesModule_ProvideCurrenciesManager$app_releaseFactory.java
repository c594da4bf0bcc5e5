/*
 * Yields a CurrenciesManager by handing a SharedPreferences to CurrenciesModule. The provider is
 * stored by the constructor and queried only in get(). The static provide method then calls the
 * module and throws a NullPointerException if the result is null.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    // A fresh provider lookup and module call happen on each get(), and this class keeps no
    // instance between calls.
    return provideCurrenciesManager$app_release(module, sharedPreferencesProvider.get());
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Takes already-resolved arguments, so it can run without any provider.
   */
  public static CurrenciesManager provideCurrenciesManager$app_release(
      CurrenciesModule module, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        module.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
