/*
 * Contract shared by the form validators, where isValid reports whether the input passes.
 */
package com.ralvevex.app13401.util.validation

interface BaseValidator {

    fun isValid(): Boolean
}
