/*
 * Supplies a GalleryApi by fetching a Retrofit from its provider and handing it to
 * ServerApiModule's GalleryApi method. The factory stores only the module and the provider, and
 * both get() and the static helper apply one null check to the module's result.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory
    implements Factory<GalleryApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalleryApi get() {
    return providesGalleryApi$app_release(module, retrofitProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the provider is not queried until get() runs.
   */
  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  public static GalleryApi providesGalleryApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // A null GalleryApi from the module causes a NullPointerException with this message rather
    // than a null result.
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
