/*
 * Supplies a MenuConfigStorage by passing a SharedPreferences and a Gson to
 * MenuConfigStorageModule. The constructor only records the module and the two providers. get()
 * resolves both, preferences first and then Gson, and the static provide method performs the
 * module call and throws a NullPointerException when it returns null.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Gson arrives through its own provider, so this factory works whether the graph hands out one
   * shared Gson or a new one per lookup.
   */
  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    // Both lookups and the module call are repeated on every get(), and no result is cached in
    // this class.
    return provideMenuConfigStorage$app_release(module, sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory create(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(
        module, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Accepts resolved values, letting callers bypass the providers while keeping the same non-null
   * guarantee.
   */
  public static MenuConfigStorage provideMenuConfigStorage$app_release(
      MenuConfigStorageModule module, SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNull(
        module.provideMenuConfigStorage$app_release(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
