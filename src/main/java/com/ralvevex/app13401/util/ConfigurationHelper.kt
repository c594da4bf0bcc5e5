/*
 * Runs the given block only when the checked flag is true.
 */
package com.ralvevex.app13401.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) {
        performerTrue()
    }
}
