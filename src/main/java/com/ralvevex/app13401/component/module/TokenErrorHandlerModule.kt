/*
 * Builds one TokenErrorHandler from the RefreshTokenApi proxy and the AccountManager, so every
 * place that injects the handler gets that same instance.
 */
package com.ralvevex.app13401.component.module

import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler
            = TokenErrorHandler(api, accountManager)

}
