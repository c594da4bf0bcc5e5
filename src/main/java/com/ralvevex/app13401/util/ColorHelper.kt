package com.ralvevex.app13401.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String) : Int{
    // Any value without a leading '#' falls back to light gray instead of being parsed.
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }
    // Short "#RGB" forms are widened by doubling each digit, e.g. "#abc" becomes
    // "#aabbcc".
    if (color.length == 4) {
        return Color.parseColor(getNewColor(color))
    }
    return Color.parseColor(color)
}

private fun getNewColor(color: String) : String {
    val rawColor = color.replace(PREFIX, "")
    return PREFIX + rawColor.map { "$it$it" }.joinToString("")
}

@JvmName("parseColorOf")
fun String.parseColor(): Int = parseColor(this)
