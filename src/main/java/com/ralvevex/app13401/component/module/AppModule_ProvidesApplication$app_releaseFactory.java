/*
 * Hands out the Application held by AppModule: get() forwards to the static provide method, which
 * calls the module with no arguments and throws a NullPointerException if it gets null back.
 */
package com.ralvevex.app13401.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication$app_release(module);
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  /**
   * There are no providers to resolve, so a caller holding the module can use this method
   * directly.
   */
  public static Application providesApplication$app_release(AppModule module) {
    return Preconditions.checkNotNull(
        module.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
