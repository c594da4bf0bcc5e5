/*
 * Builds a TokenErrorHandler for dependency injection. It pulls a RefreshTokenApi and an
 * AccountManager from their providers and passes them to the module's provides method. The static
 * proxy wraps that call in a null check, so the graph never receives a null handler.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.AccountManager;
import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  /**
   * Resolved afresh on every get call, so the provider's own scoping decides whether the same API
   * instance is reused.
   */
  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Both dependencies are fetched before the module method runs. Nothing is cached here, so each
    // get call yields whatever the module method returns.
    return providesTokenErrorHandler$app_release(module, apiProvider.get(), accountManagerProvider.get());
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {    
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  /** Proxies {@link TokenErrorHandlerModule#providesTokenErrorHandler$app_release(RefreshTokenApi, AccountManager)}. */
  public static TokenErrorHandler providesTokenErrorHandler$app_release(
      TokenErrorHandlerModule instance, RefreshTokenApi refreshTokenApi, AccountManager accountManager) {
    // A null from the module method makes checkNotNull throw a NullPointerException carrying this
    // message instead of returning.
    return Preconditions.checkNotNull(instance.providesTokenErrorHandler$app_release(refreshTokenApi, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
