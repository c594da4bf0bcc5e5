/*
 * Persists a Locale as a JSON string holding language, country and variant under one key in a
 * private SharedPreferences file, and rebuilds it on read. The preferences file is opened lazily,
 * on the first get or save, using the context passed in.
 */
package com.ralvevex.app13401.util.language.storage.impl

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app13401.util.language.storage.LocaleStorage

import java.util.Locale

import org.json.JSONObject

class PreferenceLocaleStorage @JvmOverloads constructor(
    context: Context,
    private val defaultLocale: Locale = Locale.getDefault(),
    localePrefName: String = PREFERENCES_NAME,
) : LocaleStorage {
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(localePrefName, Context.MODE_PRIVATE)
    }

    override fun getLocale(): Locale {
        // A missing or blank stored string falls back to defaultLocale. The value is read again
        // below for parsing.
        return if (preferences.getString(LANGUAGE_OBJECT_KEY, null).isNullOrBlank()) {
            defaultLocale
        } else {
            // A malformed string makes JSONObject throw JSONException, and so does any of the
            // three keys being absent.
            val localeJson = JSONObject(preferences.getString(LANGUAGE_OBJECT_KEY, null)!!)
            val language = localeJson.getString(LANGUAGE_KEY)
            val country = localeJson.getString(COUNTRY_KEY)
            val variant = localeJson.getString(VARIANT_KEY)
            Locale(language, country, variant)
        }
    }

    override fun saveLocale(locale: Locale) {
        val obj = JSONObject().apply {
            put(LANGUAGE_KEY, locale.language)
            put(COUNTRY_KEY, locale.country)
            put(VARIANT_KEY, locale.variant)
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getLocale sees the new value.
        preferences.edit().putString(LANGUAGE_OBJECT_KEY, obj.toString()).apply()
    }

    companion object {
        private const val LANGUAGE_KEY = "language_key"
        private const val COUNTRY_KEY = "country_key"
        private const val VARIANT_KEY = "variant_key"
        private const val LANGUAGE_OBJECT_KEY = "language_json_object_key"

        private const val PREFERENCES_NAME = "geek_apps.locale_preferences"
    }
}
