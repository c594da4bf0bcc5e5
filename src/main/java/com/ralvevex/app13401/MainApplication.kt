/*
 * Sets up process-wide state when the process starts: debug logging, then the locale, then the
 * dependency graph, all before any activity or service runs.
 */
package com.ralvevex.app13401

import android.app.Application

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13401.component.DaggerInjector
import com.ralvevex.app13401.component.Injector
import com.ralvevex.app13401.component.module.AppModule
import com.ralvevex.app13401.util.language.changing.LocaleChanger

import timber.log.Timber

/**
 * The application: builds the injector that activities and services take their dependencies from,
 * applies the stored locale once at start. Keeps the resumed activity
 * for code that has only a context (BaseActivity sets and clears it).
 */
class MainApplication : Application() {

    /**
     * Null until onCreate builds it, so callers reach it with a safe call; only this class can
     * replace it.
     */
    var injector: Injector? = null
        private set

    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        // Logs go out only when the build's flag allows; otherwise Timber has no tree and drops
        // every call.
        if (Configuration.SHOW_LOGS) {
            Timber.plant(Timber.DebugTree())
        }
        LocaleChanger.initialize(this)
        injector = DaggerInjector.builder()
                .appModule(AppModule(this))
                .build()
    }
}
