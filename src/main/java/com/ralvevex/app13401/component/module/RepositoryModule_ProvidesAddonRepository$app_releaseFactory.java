/*
 * Provides an AddonRepository from RepositoryModule, combining an AddonApi with a
 * TokenErrorHandler. Both arrive as providers and are resolved only inside get(), API first. The
 * static provide method calls the module and rejects a null result with a NullPointerException.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.AddonApi;
import com.ralvevex.app13401.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  /**
   * Held as a provider, so the API object is not obtained until a repository is requested through
   * get().
   */
  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    // Each call resolves both providers and asks the module again. This class caches nothing, so
    // any sharing of one repository depends on the providers or the module.
    return providesAddonRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Wraps the constructor without validation; a null provider shows up only as a
    // NullPointerException when get() runs.
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Usable directly when the API and handler are already in hand; it applies the same non-null
   * check as get().
   */
  public static AddonRepository providesAddonRepository$app_release(
      RepositoryModule module, AddonApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        module.providesAddonRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
