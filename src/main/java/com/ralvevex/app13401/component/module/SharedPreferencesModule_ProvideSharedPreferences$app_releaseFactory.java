/*
 * Supplies SharedPreferences by taking the Application from its provider and passing it to
 * SharedPreferencesModule's method. The static helper applies the same null check when it is used
 * without a factory instance. No result is held, so repeated get() calls repeat the module call.
 */
package com.ralvevex.app13401.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  /**
   * The constructor does not query this provider; the Application is fetched only when get() runs.
   */
  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call looks up the Application again before invoking the module, so an exception from
    // the provider stops the call before the module runs.
    return provideSharedPreferences$app_release(module, applicationProvider.get());
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
        module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences$app_release(
      SharedPreferencesModule module, Application application) {
    // If the module returns null, a NullPointerException with this message is thrown rather than
    // null being handed to the injection site.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
