/*
 * Supplies one ProductCartManager per component, created with no arguments, so every injection
 * point gets the same instance.
 */
package com.ralvevex.app13401.component.module

import com.ralvevex.app13401.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides
    @Singleton
    internal fun provideProductCartManager(): ProductCartManager {
        return ProductCartManager()
    }
}
