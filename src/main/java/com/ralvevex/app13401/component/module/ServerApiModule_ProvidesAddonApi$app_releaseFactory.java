/*
 * Supplies an AddonApi by asking the Retrofit provider for an instance and passing it to
 * ServerApiModule's AddonApi method. Nothing is cached, so each get() fetches a Retrofit and runs
 * the module method again.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    // The module given to the constructor is reused on every call; only the Retrofit is fetched
    // fresh.
    return providesAddonApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  public static AddonApi providesAddonApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // A null AddonApi from the module is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
