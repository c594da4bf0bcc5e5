/*
 * Back-press hook whose default implementation reports the event as unhandled.
 */
package com.ralvevex.app13401.util.listener

interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
