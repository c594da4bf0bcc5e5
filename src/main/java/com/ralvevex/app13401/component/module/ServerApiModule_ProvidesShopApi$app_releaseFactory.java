/*
 * Supplies a ShopApi by asking the Retrofit provider for an instance and handing it to
 * ServerApiModule's ShopApi method. No ShopApi is cached, so every get() builds through the module
 * again.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApi$app_releaseFactory implements Factory<ShopApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    // The module is the instance fixed at construction; only the Retrofit is fetched on each call.
    return providesShopApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesShopApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesShopApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ShopApi providesShopApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // Throws NullPointerException with the message below if the module returns null for the
    // ShopApi.
    return Preconditions.checkNotNull(
        module.providesShopApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
