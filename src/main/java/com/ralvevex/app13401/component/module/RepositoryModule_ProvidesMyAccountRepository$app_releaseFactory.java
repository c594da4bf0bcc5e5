/*
 * Supplies a MyAccountRepository for the dependency graph by drawing a MyAccountApi and a
 * TokenErrorHandler from their providers and handing both to RepositoryModule's provides method.
 * get() is the entry point through the Factory interface. The static proxy accepts instances that
 * a caller already holds. On either path, a null repository from the module is converted into a
 * NullPointerException with the fixed message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.MyAccountApi;
import com.ralvevex.app13401.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Arguments are kept without null checks; a null module or provider causes a
    // NullPointerException only once get() is invoked.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    // This factory stores nothing, so each call re-fetches the api and then the handler and calls
    // the module again. If a provider throws, the module method is skipped.
    return Preconditions.checkNotNull(
        module.providesMyAccountRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Static counterpart of the constructor; each call yields a new factory.
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesMyAccountRepository$app_release(MyAccountApi, TokenErrorHandler)}. */
  public static MyAccountRepository providesMyAccountRepository$app_release(
      RepositoryModule instance, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    // Bypasses the providers while keeping the rule that the module must not return null.
    return Preconditions.checkNotNull(instance.providesMyAccountRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
