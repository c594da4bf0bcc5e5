/*
 * Supplies a FileApi by asking the Retrofit provider for an instance and giving it to
 * ServerApiModule's FileApi method. No result is kept between calls, so each get() builds through
 * the module anew.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // The module instance is the one fixed at construction; only the Retrofit is looked up per
    // call.
    return providesFileApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FileApi providesFileApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // Rejects a null FileApi from the module with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
