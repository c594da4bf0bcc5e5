/*
 * Builds LikesConterSharePrefStorage objects directly through their constructor, with no module
 * involved. get() resolves a SharedPreferences and then a Gson from the stored providers and
 * passes them, in that order, to newInstance.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LikesConterSharePrefStorage get() {
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }

  /**
   * No null check is needed here, because a constructor call cannot yield null; each call creates
   * a new object.
   */
  public static LikesConterSharePrefStorage newInstance(SharedPreferences sharedPreferences, Gson gson) {
    return new LikesConterSharePrefStorage(sharedPreferences, gson);
  }
}
