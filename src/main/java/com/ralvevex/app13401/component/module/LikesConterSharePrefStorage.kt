/*
 * Singleton that keeps one FeedModelMock as Gson JSON under a single preferences key, with store,
 * read and clear operations.
 */
package com.ralvevex.app13401.component.module

import android.content.SharedPreferences

import com.ralvevex.app13401.model.feed.FeedModelMock
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences,
                                                     private val gson: Gson) {
    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount(): FeedModelMock? {
        // Returns null when nothing is stored. In clearStorage, putString with null removes the
        // key, so reading after a clear also gives null.
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)
    }

    fun clearStorage(){
        sharedPreferences.edit().putString(key, null).apply()
    }
}
