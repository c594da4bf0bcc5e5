/*
 * Dagger module providing a singleton GalleryLastPageStorage that keeps one page number in shared
 * preferences under a fixed key.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences

import com.ralvevex.app13401.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {
            private val key = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override fun getPage(): Int {
                // Returns -1 when the key is absent, both before any savePage and after clearPage
                // removes it.
                return sharedPreferences.getInt(key, -1)
            }

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
