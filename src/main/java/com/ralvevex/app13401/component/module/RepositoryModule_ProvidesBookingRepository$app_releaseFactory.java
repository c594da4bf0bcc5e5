package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.TokenErrorHandler;
import com.ralvevex.app13401.component.network.api.BookingApi;
import com.ralvevex.app13401.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // The three references are stored without null checks, so a missing module or provider fails
    // only later, inside get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // Nothing is cached in this factory, so each call asks both providers again. Java evaluates
    // arguments left to right, so the api is fetched before the handler, and the module method
    // then runs anew.
    return Preconditions.checkNotNull(
        module.providesBookingRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Equivalent to calling the constructor: every call builds a separate factory around the given
    // references.
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesBookingRepository$app_release(BookingApi, TokenErrorHandler)}. */
  public static BookingRepository providesBookingRepository$app_release(RepositoryModule instance,
      BookingApi api, TokenErrorHandler tokenErrorHandler) {
    // Skips the providers entirely but applies the same not-null rule as get().
    return Preconditions.checkNotNull(instance.providesBookingRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
