/*
 * Supplies an OkHttp Cache by passing the Application from its provider to RestModule's provides
 * method. get() reads the provider on each call. The static proxy takes the Application directly.
 * Both throw a NullPointerException with the fixed message when the module returns null.
 */
package com.ralvevex.app13401.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module,
      Provider<Application> applicationProvider) {
    // Kept without validation; a null provider surfaces only on the first get().
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The module is called again on every get(), since this class stores nothing, so whether
    // callers share one cache depends on the module method or on scoping applied outside this
    // class.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module,
      Provider<Application> applicationProvider) {
    // Static counterpart to the constructor; each call builds a separate factory.
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /** Proxies {@link RestModule#provideOkHttpCache$app_release(Application)}. */
  public static Cache provideOkHttpCache$app_release(RestModule instance,
      Application application) {
    // Accepts the Application directly but enforces the same null result check as get().
    return Preconditions.checkNotNull(instance.provideOkHttpCache$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
