/*
 * Adapts Rx callbacks to two abstract hooks: onSuccess for each item, and onError with a wrapped
 * exception.
 */
package com.ralvevex.app13401.component.network

import com.ralvevex.app13401.R
import rx.Subscriber

/**
 * An Rx subscriber that hands each item to onSuccess and turns a failure into a RetrofitException
 * with the error text's resource id and the server's message, as the coroutine helpers do.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        val exception = RetrofitException.from(e)
        // Every kind of failure gets the same generic error text id; only the server message tells
        // them apart.
        onError(exception, R.string.ERROR_AN_INTERNAL_SERVER_ERROR, exception.errorMessage)
    }

    override fun onCompleted() {
    }
}
