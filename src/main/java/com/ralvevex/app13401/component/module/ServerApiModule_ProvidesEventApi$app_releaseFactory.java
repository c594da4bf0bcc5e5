/*
 * Supplies an EventApi by fetching a Retrofit from its provider and passing it to
 * ServerApiModule's EventApi method. The static helper can be used without an instance and applies
 * the same null check, and nothing is cached here.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory
    implements Factory<EventApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventApi get() {
    // A fresh Retrofit lookup and module call happen on every get().
    return providesEventApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  public static EventApi providesEventApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // handing null back.
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
