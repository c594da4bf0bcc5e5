/*
 * Supplies a Context by asking AppModule for it on every get() and rejecting a null result with a
 * NullPointerException. The factory keeps only the module, since there are no further
 * dependencies.
 */
package com.ralvevex.app13401.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesApplicationContext$app_release(module);
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  /**
   * Lets code holding the module get the same checked value without building a factory.
   */
  public static Context providesApplicationContext$app_release(AppModule module) {
    return Preconditions.checkNotNull(
        module.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
