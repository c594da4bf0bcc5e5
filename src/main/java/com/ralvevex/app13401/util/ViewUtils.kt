/*
 * Disables the view for 500 ms and re-enables it through the view's own message queue; a null view
 * is ignored.
 */
package com.ralvevex.app13401.util

import android.view.View

private const val MULTIPLE_CLICK_DELAY = 500L

/**
 * Disables the view for a moment, so a second quick tap doesn't repeat the action.
 */
fun View?.preventMultipleClick() {
    this ?: return
    isEnabled = false
    postDelayed({ isEnabled = true }, MULTIPLE_CLICK_DELAY)
}

@JvmName("preventMultipleClickOf")
fun preventMultipleClick(view: View?) = view.preventMultipleClick()
