/*
 * Dagger module providing a singleton AppIdStorage that keeps an app id as an Int in shared
 * preferences, falling back to a fixed default.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences

import com.ralvevex.app13401.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {
    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object: AppIdStorage {
            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            override fun getAppId(): Int {
                // Both branches return 13401 when nothing is stored, so the isStored check only
                // matters once a value exists; for example, after store(7) this returns 7.
                return if (isStored()) {
                    sharedPreferences.getInt(APP_ID_PREF, 13401)
                } else {
                    13401
                }
            }

            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }
        }
    }

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app13401::APP_ID_PREF"
    }
}
