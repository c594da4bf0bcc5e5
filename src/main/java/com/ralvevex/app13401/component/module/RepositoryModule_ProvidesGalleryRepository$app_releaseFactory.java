/*
 * Produces a GalleryRepository for injection and differs from the other repository factories in
 * taking three dependencies: a GalleryApi, a TokenErrorHandler and SharedPreferences. Each
 * dependency comes from its own provider and is passed to RepositoryModule's provides method in
 * that fixed order. get() serves provider-based callers, and the static proxy serves callers
 * holding the three instances. A null result from the module is rejected with a
 * NullPointerException carrying the fixed message.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.GalleryApi;
import com.ralvevex.app13401.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * The third dependency, passed as the module method's last argument; the other repository
   * factories do not take it.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // All four references are stored unchecked, so a null provider shows up only when get()
    // reaches it.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Each call asks all three providers again, in argument order (api, handler, then
    // preferences), and calls the module anew. If, for example, the preferences provider throws,
    // the api and handler have already been fetched but the module is never called.
    return Preconditions.checkNotNull(
        module.providesGalleryRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Mirrors the four-argument constructor, creating a separate factory per call.
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link RepositoryModule#providesGalleryRepository$app_release(GalleryApi, TokenErrorHandler, SharedPreferences)}. */
  public static GalleryRepository providesGalleryRepository$app_release(
      RepositoryModule instance, GalleryApi api, TokenErrorHandler tokenErrorHandler,
      SharedPreferences sharedPreferences) {
    // The argument order must match the module method's (api, handler, preferences); the null
    // result check is the same as in get().
    return Preconditions.checkNotNull(instance.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
