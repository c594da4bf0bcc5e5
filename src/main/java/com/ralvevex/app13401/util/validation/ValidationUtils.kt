/*
 * String checks for email, phone and password. Each check rejects empty input with
 * TextUtils.isEmpty before matching.
 */
package com.ralvevex.app13401.util.validation

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Pattern

/**
 * Any six or more characters: "abcdef" passes and "abcde" fails; without DOTALL, a line break does
 * not match '.'.
 */
private val PASSWORD = Pattern.compile("^.{6,}$")

fun isValidEmail(target: String): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
}

fun isValidCellPhone(target: String?): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches()
}

fun isValidPassword(target: String): Boolean {
    return !TextUtils.isEmpty(target) && PASSWORD.matcher(target).matches()
}

/**
 * The extension compiles to the same static signature as isValidEmail(String), so it needs its own
 * JVM name.
 */
@JvmName("isValidEmailOf")
fun String.isValidEmail(): Boolean = isValidEmail(this)

@JvmName("isValidCellPhoneOf")
fun String?.isValidCellPhone(): Boolean = isValidCellPhone(this)
