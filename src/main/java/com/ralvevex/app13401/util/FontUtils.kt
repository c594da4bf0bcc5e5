/*
 * Applies a font from a fontFamily string.
 */
package com.ralvevex.app13401.util

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

/**
 * Sets the font named by a fontFamily attribute: one of the app's font resources (given as
 * "res/font/name.ttf" or "name"), else a system family such as "sans-serif-medium".
 */
fun applyFontToTextView(textView: TextView, fontFamily: String) {
    // "res/font/open_sans.ttf" gives "open_sans"; "sans-serif-medium" stays as it is.
    val name = fontFamily.substringAfterLast('/').substringBeforeLast('.')
    val context = textView.context
    // This is 0 when the app has no font resource by that name, which selects the system family.
    val fontId = context.resources.getIdentifier(name, "font", context.packageName)
    textView.typeface = if (fontId != 0) ResourcesCompat.getFont(context, fontId) else Typeface.create(fontFamily, Typeface.NORMAL)
}

@JvmName("applyFontTo")
fun TextView.applyFontToTextView(fontFamily: String) = applyFontToTextView(this, fontFamily)
