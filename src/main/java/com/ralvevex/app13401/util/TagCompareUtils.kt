/*
 * Reports whether the tag equals any of the given tags. Null entries never match.
 */
package com.ralvevex.app13401.util

fun compareTag(tagToCompare: String, vararg tags: String?): Boolean {
    var equals = false
    for (tag in tags) {
        if (tagToCompare == tag) {
            equals = true
            break
        }
    }
    return equals
}
