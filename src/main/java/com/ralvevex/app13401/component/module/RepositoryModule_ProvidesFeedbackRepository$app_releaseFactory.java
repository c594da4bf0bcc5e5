/*
 * Supplies a FeedbackRepository to the dependency graph by obtaining a FeedbackApi and a
 * TokenErrorHandler from providers and passing them to RepositoryModule's provides method. get()
 * covers the provider-based path. The static proxy covers callers that already have both objects.
 * Neither path lets a null repository escape: Preconditions.checkNotNull turns it into a
 * NullPointerException with the fixed message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.FeedbackApi;
import com.ralvevex.app13401.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // The constructor only stores references; a null argument is not rejected here and fails later
    // in get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedbackRepository get() {
    // No caching: each call pulls a fresh value from each provider, api first and handler second,
    // then asks the module for a new result. A provider exception aborts before the module is
    // called.
    return Preconditions.checkNotNull(
        module.providesFeedbackRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Equivalent to the constructor, producing one new factory per call.
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedbackRepository$app_release(FeedbackApi, TokenErrorHandler)}. */
  public static FeedbackRepository providesFeedbackRepository$app_release(
      RepositoryModule instance, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    // Same null rule as get(), but the caller supplies the module and dependencies directly.
    return Preconditions.checkNotNull(instance.providesFeedbackRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
