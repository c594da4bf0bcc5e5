/*
 * Shows an indefinite snackbar with white text and a retry action for an error, taking its message
 * from a resource id, then from the given text, then from a generic server-error string.
 */
package com.ralvevex.app13401.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13401.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {
    val context = view.context
    // A resource id wins even when a message is also given, and an empty message counts as absent.
    val message = when {
        errorId != null -> context.getString(errorId)
        errorMsg.isNullOrEmpty() -> context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        else -> errorMsg
    }
    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN, onClickListener)
    snackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    snackbar.show()
    // This runs once, on the first pre-draw, and clears any CoordinatorLayout behavior so the
    // snackbar cannot be swiped away.
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            val layoutParams = snackbar.view.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.behavior = null
            }
            return true
        }
    })
}

/**
 * The JVM name keeps this extension from clashing with the top-level function, which has the same
 * JVM signature.
 */
@JvmName("showSnackbarOn")
fun View.showSnackbar(errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) =
    showSnackbar(this, errorId, errorMsg, onClickListener)
