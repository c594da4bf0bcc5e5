/*
 * Debounces main-thread work with a single pending slot. For example, with a 500 ms delay, calls
 * at 0, 200 and 400 ms run only the third action, at 900 ms.
 */
package com.ralvevex.app13401.util

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread after the delay (ms); a newer action replaces the one still
 * pending, and cancel() drops it.
 */
class PendingUIExecutor(private val delay: Long) {

    constructor(delay: Int) : this(delay.toLong())

    private val handler = Handler(Looper.getMainLooper())

    private var pending: Runnable? = null

    fun runPending(action: () -> Unit) {
        cancel()
        val runnable = Runnable {
            // Cleared before the action runs, so that once it has started, cancel has nothing left
            // to remove.
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delay)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
