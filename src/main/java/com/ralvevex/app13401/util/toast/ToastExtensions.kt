package com.ralvevex.app13401.util.toast

import android.content.Context

fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) =
    showErrorToast(this, errorId, errorMsg)

fun Context.showToast(message: String, toastType: ToastType) = showToast(this, message, toastType)
