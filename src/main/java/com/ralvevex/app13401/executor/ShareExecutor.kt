/*
 * Lets callers start a share, cancel it and ask whether it was cancelled.
 */
package com.ralvevex.app13401.executor

interface ShareExecutor {

    fun isCancelled(): Boolean
    fun cancel()
    fun share()
}
