/*
 * Supplies a ProductCartManager by calling the module's no-argument provide method each time get()
 * runs, and throws a NullPointerException if the module hands back null. The module is the only
 * state kept.
 */
package com.ralvevex.app13401.component.module;

import com.ralvevex.app13401.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(
      ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    return provideProductCartManager$app_release(module);
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(
      ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  /**
   * Static form for callers that already hold the module and need no factory.
   */
  public static ProductCartManager provideProductCartManager$app_release(
      ProductCartManagerModule module) {
    return Preconditions.checkNotNull(
        module.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
