/*
 * Supplies a ChatApi by asking the Retrofit provider for an instance and giving it to
 * ServerApiModule's ChatApi method. No ChatApi is held between calls, so each get() builds through
 * the module again.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // The Retrofit is resolved before the module runs; if the provider throws, the module method
    // is not called.
    return providesChatApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ChatApi providesChatApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // Converts a null return from the module into a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
