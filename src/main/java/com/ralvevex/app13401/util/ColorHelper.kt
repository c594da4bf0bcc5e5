package com.ralvevex.app13401.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String) : Int{
    // Any value without a leading '#' falls back to light gray instead of being parsed.
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }
    // Short "#RGB" forms are widened by repeating the digits, e.g. "#abc" becomes "#abcabc", not
    // "#aabbcc".
    if (color.length == 4) {
        return Color.parseColor(getNewColor(color))
    }
    return Color.parseColor(color)
}

private fun getNewColor(color: String) : String {
    val rawColor = color.replace(PREFIX, "")
    return color + rawColor
}

@JvmName("parseColorOf")
fun String.parseColor(): Int = parseColor(this)
