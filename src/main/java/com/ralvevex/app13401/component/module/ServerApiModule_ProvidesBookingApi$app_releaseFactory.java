/*
 * Supplies a BookingApi by taking a Retrofit from the injected provider and passing it to
 * ServerApiModule's BookingApi method. The factory keeps only the module and the provider, so
 * every get() repeats both the Retrofit lookup and the module call.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApi$app_releaseFactory
    implements Factory<BookingApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookingApi get() {
    return providesBookingApi$app_release(module, retrofitProvider.get());
  }

  /**
   * Equivalent to the constructor; the Retrofit provider is not touched until get().
   */
  public static ServerApiModule_ProvidesBookingApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesBookingApi$app_releaseFactory(module, retrofitProvider);
  }

  public static BookingApi providesBookingApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // A null BookingApi from the module produces a NullPointerException with this message instead
    // of a null result.
    return Preconditions.checkNotNull(
        module.providesBookingApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
