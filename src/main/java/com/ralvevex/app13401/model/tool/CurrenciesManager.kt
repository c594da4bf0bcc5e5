/*
 * Keeps the whole currency list as one JSON string under CURRENCIES_PREF and parses it again on
 * every lookup. findById and default therefore always see the latest store() and share no cache
 * that could go stale.
 */
package com.ralvevex.app13401.model.tool

import android.content.SharedPreferences
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.util.ListParameterizedType
import com.google.gson.Gson

/**
 * The app's currencies as the last app config gave them, kept in SharedPreferences: looked up by
 * id, or the one marked default.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    fun store(currencies: List<Currency>?) {
        // A null list is stored as an empty JSON array. apply() updates the in-memory preferences
        // at once and writes them to disk in the background.
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(currencies ?: emptyList<Currency>())).apply()
    }

    /**
     * Null when no stored currency has this id.
     */
    fun findById(id: Int): Currency? = currencies().firstOrNull { it.id == id }

    /**
     * The currency marked default; null when none is stored.
     */
    val default: Currency?
        get() = currencies().firstOrNull { it.isDefault }

    private fun currencies(): List<Currency> {
        val json = sharedPreferences.getString(CURRENCIES_PREF, null) ?: return emptyList()
        // ListParameterizedType passes the element type, so Gson builds Currency objects rather
        // than maps.
        return gson.fromJson<List<Currency>>(json, ListParameterizedType(Currency::class.java)) ?: emptyList()
    }

    companion object {
        private const val CURRENCIES_PREF = "com.ralvevex.app13401::CURRENCIES_PREF"
    }
}
