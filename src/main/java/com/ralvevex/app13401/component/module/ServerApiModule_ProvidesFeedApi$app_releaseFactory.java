/*
 * Supplies a FeedApi by obtaining a Retrofit from the injected provider and handing it to
 * ServerApiModule's FeedApi method. Only the module and provider are stored, so each get() repeats
 * the lookup and the module call.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    return providesFeedApi$app_release(module, retrofitProvider.get());
  }

  /**
   * Stores its arguments without calling the provider, so no Retrofit is resolved at creation
   * time.
   */
  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FeedApi providesFeedApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // A null FeedApi from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
