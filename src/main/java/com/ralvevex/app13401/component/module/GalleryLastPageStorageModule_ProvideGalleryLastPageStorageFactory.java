/*
 * Creates a GalleryLastPageStorage through GalleryLastPageStorageModule from a SharedPreferences
 * resolved at get() time. The static provide method both calls the module and enforces a non-null
 * result.
 */
package com.ralvevex.app13401.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13401.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  /**
   * Held as a provider, so building the factory does not touch SharedPreferences; the lookup waits
   * for get().
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    return provideGalleryLastPageStorage(module, sharedPreferencesProvider.get());
  }

  /**
   * Does the same as the constructor and checks nothing. A null module or provider therefore
   * surfaces only as a NullPointerException inside get().
   */
  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  public static GalleryLastPageStorage provideGalleryLastPageStorage(
      GalleryLastPageStorageModule module, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        module.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
