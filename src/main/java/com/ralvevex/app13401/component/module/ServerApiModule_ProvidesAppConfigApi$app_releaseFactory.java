/*
 * Supplies an AppConfigApi by fetching a Retrofit from its provider and handing it to
 * ServerApiModule's AppConfigApi method. The static helper performs the same call and null check
 * without needing a factory instance, and no result is stored between calls.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory
    implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppConfigApi get() {
    // Each call resolves a Retrofit anew, so a provider that creates new instances yields a new
    // one per get().
    return providesAppConfigApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  public static AppConfigApi providesAppConfigApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // Throws NullPointerException with the message below when the module returns null, rather than
    // passing null to the injection site.
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
