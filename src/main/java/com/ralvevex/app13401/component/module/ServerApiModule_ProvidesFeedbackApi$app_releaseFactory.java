/*
 * Supplies a FeedbackApi by taking a Retrofit from its provider and passing it to
 * ServerApiModule's FeedbackApi method. Nothing is cached, so every get() fetches a Retrofit and
 * calls the module again, with the same null check as the static helper.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory
    implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    // The Retrofit is fetched before the module method runs, so an exception from the provider
    // stops the call early.
    return providesFeedbackApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FeedbackApi providesFeedbackApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // Throws NullPointerException with this message if the module returns null for the
    // FeedbackApi.
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
