/*
 * Dagger module that creates one CurrenciesManager per component, built over the SharedPreferences
 * instance from the graph.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences

import com.ralvevex.app13401.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
