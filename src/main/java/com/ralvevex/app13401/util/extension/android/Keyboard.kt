/*
 * Opens or closes the soft keyboard for a single view.
 */
package com.ralvevex.app13401.util.extension.android

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Gives the view focus and opens the soft keyboard for it. */
fun View.showKeyboard() {
    // Focus comes first so the keyboard opens for this view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardOf")
fun showKeyboard(view: View) = view.showKeyboard()

/**
 * Uses this view's window token, so it closes the keyboard whichever view of that window holds it.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}
