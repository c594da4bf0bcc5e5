/*
 * Supplies a Retrofit instance by combining a Gson from one provider with an OkHttpClient from
 * another through RestModule's Retrofit method. Each get() fetches both dependencies again, Gson
 * first, and nothing is cached in this factory.
 */
package com.ralvevex.app13401.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // If either provider throws, the module method is never reached.
    return provideRetrofit$app_release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Only stores the module and providers; neither provider is queried until get() is called.
   */
  public static RestModule_ProvideRetrofit$app_releaseFactory create(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvideRetrofit$app_releaseFactory(
        module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit$app_release(
      RestModule module, Gson gson, OkHttpClient client) {
    // A null from the module turns into a NullPointerException here, and the static form applies
    // the same check when it is called directly.
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_release(gson, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
