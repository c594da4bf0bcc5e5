/*
 * Supplies a RefreshTokenApi by fetching a Retrofit from its provider and passing it to
 * ServerApiModule's RefreshTokenApi method. Nothing is stored between calls, so each get() asks
 * the provider and the module again. A null result is rejected by the same check whether reached
 * through get() or the static helper.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory
    implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenApi get() {
    return providesRefreshTokenApi$app_release(module, retrofitProvider.get());
  }

  /**
   * Only stores the module and the provider; no Retrofit is obtained until get().
   */
  public static ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(module, retrofitProvider);
  }

  public static RefreshTokenApi providesRefreshTokenApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // A null RefreshTokenApi from the module is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
