/*
 * Connects Retrofit's Deferred calls to callbacks. Each call is awaited in a new scope on the main
 * dispatcher, combined with the caller's context. Failures are wrapped by RetrofitException.from
 * and pass through errorMessage, which posts a block-screen event when the server reports the app
 * as stopped. zip does the same for two calls but skips the token handler.
 */
package com.ralvevex.app13401.util.extension

import timber.log.Timber
import com.ralvevex.app13401.R
import com.ralvevex.app13401.component.network.RetrofitException
import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.model.eventbus.ShowBlockScreenEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

/** The server's answer to every call of an app that has been stopped: the block screen is shown. */
private const val APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"

/**
 * Awaits the request in coroutineContext (on the main thread unless the context names another
 * dispatcher) and hands its result to onSuccess; a failure goes to onFailed with the error text's
 * resource id and the server's message, after tokenErrorHandler has had its say. Cancelling the
 * returned Job drops both callbacks.
 */
fun <T> runAsync(deferred: Deferred<T>, coroutineContext: CoroutineContext,
                 onSuccess: (T) -> Unit, onFailed: (Int, String) -> Unit,
                 tokenErrorHandler: TokenErrorHandler): Job =
    CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            deferred.await()
        } catch (e: CancellationException) {
            // Rethrown so that a cancel ends the coroutine quietly instead of being reported as a
            // failed request.
            throw e
        } catch (e: Throwable) {
            Timber.w(e, "request failed")
            // Any other Throwable becomes one RetrofitException; onFailed always gets the same
            // generic text id with the server's message.
            val error = RetrofitException.from(e)
            // The token handler runs before onFailed, so the screen hears of the failure only
            // after it.
            tokenErrorHandler.handle(error)
            onFailed(R.string.ERROR_AN_INTERNAL_SERVER_ERROR, errorMessage(error))
            return@launch
        }
        // Outside the try, so an exception thrown by onSuccess is not reported as a failed
        // request.
        onSuccess(result)
    }

@JvmName("runAsyncOn")
fun <T> Deferred<T>.runAsync(coroutineContext: CoroutineContext, onSuccess: (T) -> Unit,
                             onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(this, coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * As runAsync, for calls whose answer body is not read.
 */
fun runWithoutResultAsync(deferred: Deferred<*>, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: (Int, String) -> Unit,
                          tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(deferred, coroutineContext, { onSuccess() }, onFailed, tokenErrorHandler)

@JvmName("runWithoutResultAsyncOn")
fun Deferred<*>.runWithoutResultAsync(coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                                      onFailed: (Int, String) -> Unit, tokenErrorHandler: TokenErrorHandler): Job =
    runWithoutResultAsync(this, coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * Awaits both requests and hands both results to onSuccess together; the first failure goes to
 * onFailed and onSuccess is not called.
 */
fun <A, B> zip(coroutineContext: CoroutineContext, first: Deferred<A>, second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit, onFailed: (Int, String) -> Unit): Job =
    CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            // first is awaited before second, so when both fail, the first one's error is reported
            // and second is never awaited.
            Pair(first.await(), second.await())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // There is no token handler here, so a token error reaches only onFailed.
            Timber.w(e, "request failed")
            val error = RetrofitException.from(e)
            onFailed(R.string.ERROR_AN_INTERNAL_SERVER_ERROR, errorMessage(error))
            return@launch
        }
        onSuccess(result)
    }

private fun errorMessage(error: RetrofitException): String {
    // A missing server message becomes the empty string for onFailed.
    val message = error.errorMessage ?: ""
    if (message == APPLICATION_IS_STOPPED) {
        // Posted as a side effect only; the message is still returned, so onFailed runs as well.
        EventBus.getDefault().post(ShowBlockScreenEvent())
    }
    return message
}
