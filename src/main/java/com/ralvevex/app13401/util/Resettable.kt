/*
 * Contract for objects that can return to their initial state through reset.
 */
package com.ralvevex.app13401.util

interface Resettable {
    fun reset()
}
