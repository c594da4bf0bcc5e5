/*
 * Shows styled toasts through Toasty. Overloads taking a string resource id resolve it with the
 * Context, and those without a length default to Toast.LENGTH_SHORT. All of them end in the
 * four-argument String version, which checks the length and picks the style from ToastType.
 * showErrorToast sits on top and prefers a resource id over a raw message.
 */
package com.ralvevex.app13401.util.toast

import android.content.Context
import android.widget.Toast

import com.ralvevex.app13401.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {
    // With no id, a null message falls back to the generic server error text, and a message equal
    // to the literal ERROR_APPLICATION_IS_STOPPED shows nothing.
    if (errorId == null) {
        val message = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        if (message != "ERROR_APPLICATION_IS_STOPPED") {
            showToast(context, message, ToastType.ERROR)
        }
    } else {
        showToast(context, errorId, ToastType.ERROR)
    }
}

fun showToast(context: Context, messageId: Int, toastType: ToastType) = showToast(context, messageId, toastType, Toast.LENGTH_SHORT)

fun showToast(context: Context, messageId: Int, toastType: ToastType, length: Int) = showToast(context, context.getString(messageId), toastType, length)

fun showToast(context: Context, message: String, toastType: ToastType) = showToast(context, message, toastType, Toast.LENGTH_SHORT)

fun showToast(context: Context, message: String, toastType: ToastType, length: Int) {
    require(length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG) {
        "Toast length not support"
    }

    when (toastType) {
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
    }
}
