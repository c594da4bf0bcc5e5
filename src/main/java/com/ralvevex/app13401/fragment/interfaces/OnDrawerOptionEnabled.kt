/*
 * Declares one query through which an implementer reports whether its drawer is enabled.
 */
package com.ralvevex.app13401.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled() : Boolean
}
