/*
 * Reads a random UUID from one key of a private preferences file, creating and storing it on the
 * first call.
 */
package com.ralvevex.app13401.util

import android.content.Context

import java.util.UUID

private const val PREFERENCES_NAME = "device_identifier"
private const val DEVICE_ID_KEY = "device_id"

/**
 * The id that this installation registers for push and sends with its location: made once and kept
 * in the app's preferences, so it stays the same across starts.
 */
fun getDeviceId(context: Context): String {
    val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    // apply stores the value in memory at once and writes the file in the background, so a later
    // call on the same preferences finds it.
    return preferences.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        preferences.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}
