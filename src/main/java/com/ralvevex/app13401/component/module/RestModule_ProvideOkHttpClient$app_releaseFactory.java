/*
 * Supplies an OkHttpClient to Dagger by taking an AccountManager, an AppIdStorage and a Cache from
 * their providers and passing all three to RestModule's client method. Both get() and the static
 * helper go through one null check. Nothing is cached here, so each get() asks every provider and
 * the module again.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.AppIdStorage;
import com.ralvevex.app13401.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the account manager is fetched first, then the app
    // id storage, then the cache. If one provider throws, the later ones are not asked and the
    // module is not called.
    return provideOkHttpClient$app_release(
        module, accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get());
  }

  /**
   * The static form of the constructor stores the providers without calling them, so no dependency
   * is resolved until get() runs.
   */
  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(
        module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_release(
      RestModule module, AccountManager manager, AppIdStorage storage, Cache cache) {
    // A null client from the module becomes a NullPointerException with the message below instead
    // of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(manager, storage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
