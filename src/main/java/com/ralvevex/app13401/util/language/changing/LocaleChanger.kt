/*
 * Holds one chosen locale and pushes it into the JVM default and into the Resources configuration
 * of each context it is given. initialize builds the single instance, applies the stored locale to
 * the application and registers lifecycle and component callbacks that receive it. getInstance
 * serves later callers.
 */
package com.ralvevex.app13401.util.language.changing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

import com.ralvevex.app13401.util.language.storage.LocaleStorage
import com.ralvevex.app13401.util.language.storage.callbacks.ActivityCallbacks
import com.ralvevex.app13401.util.language.storage.callbacks.ApplicationCallbacks
import com.ralvevex.app13401.util.language.storage.impl.PreferenceLocaleStorage

import java.util.Locale

/**
 * Keeps the app in the locale that the user or the server's settings chose: the locale is stored
 * in [localeStorage] and applied to every new activity and after each configuration change.
 */
class LocaleChanger private constructor(private val localeStorage: LocaleStorage) {

    /**
     * Save first, since setLocaleInternal reads the locale back from storage rather than taking it
     * as an argument.
     */
    fun setLocale(activity: Activity, locale: Locale) {
        localeStorage.saveLocale(locale)
        setLocaleInternal(activity)
        setLocaleInternal(activity.applicationContext)
    }

    /**
     * Also sets the JVM default, which the layout direction and the date formats read.
     */
    fun setLocaleInternal(context: Context) {
        val locale = localeStorage.getLocale()
        Locale.setDefault(locale)
        val resources = context.resources
        // Changes a copy of the configuration and applies it through updateConfiguration.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * The title was read before the locale was applied: read it again under the new one.
     */
    fun resetActivityTitle(activity: Activity) {
        val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
        // labelRes is 0 when the manifest gives no label resource; the current title then stays.
        if (info.labelRes != 0) {
            activity.setTitle(info.labelRes)
        }
    }

    companion object {
        private var instance: LocaleChanger? = null

        /**
         * Calling this again replaces the instance and registers another pair of callbacks.
         */
        fun initialize(application: Application, localeStorage: LocaleStorage = PreferenceLocaleStorage(application)) {
            val localeChanger = LocaleChanger(localeStorage)
            instance = localeChanger
            application.registerActivityLifecycleCallbacks(ActivityCallbacks(localeChanger))
            application.registerComponentCallbacks(ApplicationCallbacks(application, localeChanger))
            // Applies the stored locale to the application right away.
            localeChanger.setLocaleInternal(application)
        }

        fun getInstance(): LocaleChanger =
                instance ?: throw IllegalStateException("LocaleChanger.initialize must run first")
    }
}
