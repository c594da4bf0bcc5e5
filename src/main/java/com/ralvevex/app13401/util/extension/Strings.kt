/*
 * Null-or-empty helpers for strings and collections, and a path-to-file-uri conversion.
 */
package com.ralvevex.app13401.util.extension

import android.net.Uri
import java.io.File

/** The string itself, or null when it is null or empty (for `?: default`). */
fun String?.takeIfNotNullNorEmpty(): String? = if (isNullOrEmpty()) null else this

/** The collection itself, or null when it is null or empty. */
fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = if (isNullOrEmpty()) null else this

/**
 * The string extension compiles to this same signature on the JVM, hence the distinct name.
 */
@JvmName("takeIfNotNullNorEmptyOf")
fun takeIfNotNullNorEmpty(value: String?): String? = value.takeIfNotNullNorEmpty()

/** A text that has something to show. */
fun String?.isValid(): Boolean = !isNullOrBlank()

/** A file path as a file:// Uri. */
fun String.toUri(): Uri = Uri.fromFile(File(this))
