/*
 * Keeps the locale only in a field. It starts as the JVM default at construction time and is lost
 * when the instance goes away.
 */
package com.ralvevex.app13401.util.language.storage.impl

import com.ralvevex.app13401.util.language.storage.LocaleStorage

import java.util.Locale

class InMemoryLocaleStorage : LocaleStorage {
    private var locale: Locale = Locale.getDefault()

    override fun getLocale() = locale

    override fun saveLocale(locale: Locale) {
        this.locale = locale
    }
}
