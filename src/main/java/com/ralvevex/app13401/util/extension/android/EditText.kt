/*
 * Reads an EditText's text without its leading and trailing whitespace.
 */
package com.ralvevex.app13401.util.extension.android

import android.widget.EditText

fun EditText.trimmedText(): String = text.toString().trim()

@JvmName("trimmedTextOf")
fun trimmedText(editText: EditText): String = editText.trimmedText()
