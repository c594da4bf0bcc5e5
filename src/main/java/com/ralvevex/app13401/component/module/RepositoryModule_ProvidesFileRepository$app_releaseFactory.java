/*
 * Builds a FileRepository for injection from a FileApi and a TokenErrorHandler, each obtained from
 * a provider field, by delegating to RepositoryModule's provides method. get() fetches the
 * dependencies and calls the module. The static proxy does the same with instances supplied by the
 * caller. A null returned by the module becomes a NullPointerException with the fixed message
 * instead of reaching the caller.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.FileApi;
import com.ralvevex.app13401.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // No null checks happen at construction; a null provider fails only when get() dereferences
    // it.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FileRepository get() {
    // Every call repeats the provider lookups, api then handler, and the module call; nothing is
    // remembered between calls. If a lookup throws, the module method never runs.
    return Preconditions.checkNotNull(
        module.providesFileRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Static path equivalent to the constructor; returns a new factory each time.
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFileRepository$app_release(FileApi, TokenErrorHandler)}. */
  public static FileRepository providesFileRepository$app_release(RepositoryModule instance,
      FileApi api, TokenErrorHandler tokenErrorHandler) {
    // Direct call with concrete arguments, guarded by the same not-null rule as get().
    return Preconditions.checkNotNull(instance.providesFileRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
