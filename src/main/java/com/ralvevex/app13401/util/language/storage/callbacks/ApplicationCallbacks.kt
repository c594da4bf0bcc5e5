/*
 * Config hook: on every configuration change it calls setLocaleInternal with the context held at
 * construction. Low-memory notifications do nothing.
 */
package com.ralvevex.app13401.util.language.storage.callbacks

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration

import com.ralvevex.app13401.util.language.changing.LocaleChanger

class ApplicationCallbacks(private val context: Context, private val localeChanger: LocaleChanger) :
    ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        localeChanger.setLocaleInternal(context)
    }

    override fun onLowMemory() = Unit
}
