/*
 * Lists the toast styles that showToast maps onto Toasty error, success, info and normal toasts.
 */
package com.ralvevex.app13401.util.toast

enum class ToastType {
    SIMPLE, ERROR, SUCCESS, INFO
}
