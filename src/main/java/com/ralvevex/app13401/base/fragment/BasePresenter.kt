/*
 * Presenter base that gathers three kinds of work so they can be cancelled together: coroutines
 * launched in its own main-dispatcher scope, Rx subscriptions added through addSubscription, and
 * closeables added through addCloseable. onDestroy cancels the coroutines first, then closes the
 * closeables, then clears the subscriptions.
 */
package com.ralvevex.app13401.base.fragment

import java.io.Closeable
import java.io.IOException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope
     * itself.
     */
    private val job = SupervisorJob()
    private val compositeSubscription = CompositeSubscription()
    private val closableList = ArrayList<Closeable>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private fun stop() {
        // Only the children are cancelled, so the job stays active and the scope can launch new
        // coroutines after onDestroy.
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // Clearing unsubscribes the current subscriptions but keeps the composite usable, so
        // subscriptions added afterwards still run.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.clear()
        }
    }

    private fun closeAllRepositories() {
        try {
            for (closeable in closableList) {
                closeable.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
