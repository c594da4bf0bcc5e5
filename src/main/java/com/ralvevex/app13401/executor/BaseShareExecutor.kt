/*
 * Shared base for share actions: it builds a cancelable progress dialog at construction, and
 * cancelling that dialog unsubscribes the subscription that a subclass assigns in share.
 */
package com.ralvevex.app13401.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor,
    DialogInterface.OnCancelListener {

    protected lateinit var progressDialog: ProgressDialog
    protected lateinit var subscription: Subscription

    init {
        initProgressDialog()
    }

    /**
     * The subscription is lateinit, so this and cancel throw if share has not yet assigned it.
     */
    override fun isCancelled(): Boolean =
        subscription.isUnsubscribed

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    /**
     * Only dismisses a showing dialog, so it may be called from several finish paths.
     */
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initProgressDialog() {
        // second argument is the dialog theme
        progressDialog = ProgressDialog(context, 2).apply {
            setCancelable(true)
            setOnCancelListener(this@BaseShareExecutor)
        }
    }
}
