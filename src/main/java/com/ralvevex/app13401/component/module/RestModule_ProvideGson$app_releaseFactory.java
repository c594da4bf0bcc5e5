/*
 * Supplies a Gson instance by calling RestModule's provides method, which takes no dependencies.
 * get() and the static proxy differ only in where the module reference comes from. Both throw a
 * NullPointerException with the fixed message if the module returns null.
 */
package com.ralvevex.app13401.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGson$app_releaseFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Calls the module on every get(), since no result is stored here, so any sharing of a single
    // Gson depends on the module method itself.
    return Preconditions.checkNotNull(
        module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {
    return new RestModule_ProvideGson$app_releaseFactory(module);
  }

  /** Proxies {@link RestModule#provideGson$app_release()}. */
  public static Gson provideGson$app_release(RestModule instance) {
    // Works from a caller-supplied module; the null guard matches get().
    return Preconditions.checkNotNull(instance.provideGson$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
