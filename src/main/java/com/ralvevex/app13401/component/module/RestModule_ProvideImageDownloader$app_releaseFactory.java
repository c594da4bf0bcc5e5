/*
 * Supplies an ImageDownloader by taking a Picasso instance from its provider and passing it to
 * RestModule's provides method. get() is the provider-based path. The static proxy accepts a
 * Picasso directly. Both turn a null module result into a NullPointerException with the fixed
 * message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module,
      Provider<Picasso> picassoProvider) {
    // Stored without null checks; a null provider fails only when get() runs.
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {
    // Each call fetches Picasso again and re-invokes the module, because this factory keeps no
    // result. A failing Picasso provider stops the call before the module runs.
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module,
      Provider<Picasso> picassoProvider) {
    // Static equivalent of the constructor; returns a new factory per call.
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /** Proxies {@link RestModule#provideImageDownloader$app_release(Picasso)}. */
  public static ImageDownloader provideImageDownloader$app_release(RestModule instance,
      Picasso picasso) {
    // Same not-null rule as get(), for callers that already hold a Picasso instance.
    return Preconditions.checkNotNull(instance.provideImageDownloader$app_release(picasso),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
