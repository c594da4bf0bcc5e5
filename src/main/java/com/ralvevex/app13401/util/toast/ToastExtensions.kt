/*
 * Context receivers for the toast helpers, so Kotlin callers can write context.showToast(...);
 * each just forwards with this as the context.
 */
package com.ralvevex.app13401.util.toast

import android.content.Context

import androidx.annotation.StringRes

fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) =
    showErrorToast(this, errorId, errorMsg)

fun Context.showToast(message: String, toastType: ToastType) = showToast(this, message, toastType)

fun Context.showToast(@StringRes messageId: Int, toastType: ToastType) = showToast(this, messageId, toastType)
