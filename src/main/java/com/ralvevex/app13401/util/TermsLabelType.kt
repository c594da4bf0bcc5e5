/*
 * Two label variants, one for sign-in and one for sign-up.
 */
package com.ralvevex.app13401.util

enum class TermsLabelType {
    SIGN_IN,
    SIGN_UP
}
