/*
 * Creates a FeedRepository for injection by feeding a FeedApi and a TokenErrorHandler from their
 * providers into RepositoryModule's provides method. Callers holding only providers use get().
 * Callers that already possess the instances use the static proxy. Both routes refuse a null
 * product from the module by throwing a NullPointerException with the fixed message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.FeedApi;
import com.ralvevex.app13401.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Stored without validation, so a null provider is only detected when get() dereferences it.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedRepository get() {
    // Each invocation re-reads both providers, api before handler, and calls the module again;
    // this class keeps no result. A throwing provider stops the call before the module runs.
    return Preconditions.checkNotNull(
        module.providesFeedRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Static equivalent of the constructor; each call returns a distinct factory.
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedRepository$app_release(FeedApi, TokenErrorHandler)}. */
  public static FeedRepository providesFeedRepository$app_release(RepositoryModule instance,
      FeedApi api, TokenErrorHandler tokenErrorHandler) {
    // Lets a caller pass concrete dependencies directly; a null result still triggers the same
    // exception as get().
    return Preconditions.checkNotNull(instance.providesFeedRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
