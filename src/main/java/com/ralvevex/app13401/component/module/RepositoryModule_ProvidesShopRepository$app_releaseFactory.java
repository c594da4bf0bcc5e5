/*
 * Creates a ShopRepository for injection by taking a ShopApi and a TokenErrorHandler from their
 * providers and passing them to RepositoryModule's provides method. get() covers callers that only
 * have providers. The static proxy covers callers with concrete instances. Both reject a null
 * module result by throwing a NullPointerException with the fixed message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.ShopApi;
import com.ralvevex.app13401.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Stored as given with no validation; a null reference is noticed only inside get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ShopRepository get() {
    // Provider lookups and the module call are repeated on every invocation, api before handler,
    // because no result is kept. An exception from either provider ends the call before the module
    // is reached.
    return Preconditions.checkNotNull(
        module.providesShopRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Equivalent to invoking the constructor; a distinct factory per call.
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesShopRepository$app_release(ShopApi, TokenErrorHandler)}. */
  public static ShopRepository providesShopRepository$app_release(RepositoryModule instance,
      ShopApi api, TokenErrorHandler tokenErrorHandler) {
    // Same not-null guard as get(), applied to dependencies passed in directly.
    return Preconditions.checkNotNull(instance.providesShopRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
