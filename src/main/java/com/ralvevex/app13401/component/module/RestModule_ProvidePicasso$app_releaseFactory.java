/*
 * Supplies a Picasso instance to Dagger by fetching a Context and an OkHttpClient from their
 * providers and handing both to RestModule's Picasso method. No instance is kept, so every get()
 * builds through the module again. It uses whatever client the OkHttpClient provider returns at
 * that moment.
 */
package com.ralvevex.app13401.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // The context provider is asked before the client provider, because Java evaluates arguments
    // left to right.
    return providePicasso$app_release(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvidePicasso$app_releaseFactory(
        module, contextProvider, okHttpClientProvider);
  }

  public static Picasso providePicasso$app_release(
      RestModule module, Context context, OkHttpClient client) {
    // Throws NullPointerException with the message below if the module returns null, so callers of
    // get() never see a null Picasso.
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(context, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
