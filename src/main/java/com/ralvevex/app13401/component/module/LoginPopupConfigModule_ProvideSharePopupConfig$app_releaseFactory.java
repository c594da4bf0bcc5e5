/*
 * Provides a LoginPopupConfig by calling provideSharePopupConfig$app_release on
 * LoginPopupConfigModule with a SharedPreferences obtained from the stored provider at get() time.
 * It throws a NullPointerException if the module returns null.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  /**
   * The lookup is deferred: this provider is called only inside get(), once per call.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  /**
   * Only wraps the constructor, so a null module or provider is not caught here and fails later in
   * get().
   */
  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Used by get(), but can also be called with a module and preferences already in hand, which
   * skips the provider entirely.
   */
  public static LoginPopupConfig provideSharePopupConfig$app_release(
      LoginPopupConfigModule module, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
