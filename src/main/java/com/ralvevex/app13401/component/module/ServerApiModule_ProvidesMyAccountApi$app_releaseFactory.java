/*
 * Supplies a MyAccountApi by taking a Retrofit from the injected provider and passing it to
 * ServerApiModule's MyAccountApi method. Nothing is cached, so each get() repeats both the
 * Retrofit lookup and the module call, and the static helper performs the same work without an
 * instance.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory
    implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAccountApi get() {
    // The Retrofit is resolved first; if that provider throws, the module method is never reached.
    return providesMyAccountApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  public static MyAccountApi providesMyAccountApi$app_release(
      ServerApiModule module, Retrofit retrofit) {
    // If the module returns null, this throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
