/*
 * Provides a MarketingPopupConfig from MarketingPopupConfigModule. get() resolves a
 * SharedPreferences, and the static provide method calls the module's
 * provideSharePopupConfig$app_release and rejects null with a NullPointerException.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    // Makes one provider lookup and one module call per get(); no value is kept here between
    // calls.
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  /**
   * Stores the arguments unchecked, so a null module or provider fails only when get() runs.
   */
  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Static form of the same work, usable without a factory when the preferences are already
   * resolved.
   */
  public static MarketingPopupConfig provideSharePopupConfig$app_release(
      MarketingPopupConfigModule module, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
