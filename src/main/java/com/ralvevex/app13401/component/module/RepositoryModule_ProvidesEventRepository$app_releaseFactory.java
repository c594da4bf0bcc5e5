/*
 * Produces an EventRepository for the injection graph from an EventApi and a TokenErrorHandler,
 * both drawn from providers held in fields. The repository itself is built by RepositoryModule's
 * provides method. get() reads the providers on every call. The static proxy accepts ready
 * instances instead. In both cases a null return from the module raises a NullPointerException
 * with the fixed message.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.EventApi;
import com.ralvevex.app13401.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // References are kept as given and never null-checked here; problems appear only once get()
    // dereferences them.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public EventRepository get() {
    // Not memoised here: two get() calls mean two provider lookups of each kind and two module
    // calls. The api lookup precedes the handler lookup by left-to-right argument evaluation.
    return Preconditions.checkNotNull(
        module.providesEventRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Same result as the constructor; a new factory instance per call.
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesEventRepository$app_release(EventApi, TokenErrorHandler)}. */
  public static EventRepository providesEventRepository$app_release(RepositoryModule instance,
      EventApi api, TokenErrorHandler tokenErrorHandler) {
    // Bypasses providers but enforces the same rule that the module may not return null.
    return Preconditions.checkNotNull(instance.providesEventRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
