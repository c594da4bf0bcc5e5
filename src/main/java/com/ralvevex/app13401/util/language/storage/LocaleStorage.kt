/*
 * Contract for saving a Locale and reading back the current one.
 */
package com.ralvevex.app13401.util.language.storage

import java.util.Locale

interface LocaleStorage {
    fun saveLocale(locale: Locale)
    fun getLocale(): Locale
}
