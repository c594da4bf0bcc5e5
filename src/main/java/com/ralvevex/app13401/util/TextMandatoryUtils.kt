/*
 * Appends a coloured " *" to hints and label texts. markedAsMandatory keeps the existing text with
 * its spans and colours only the two added characters.
 */
package com.ralvevex.app13401.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"

private fun markedAsMandatory(text: CharSequence?, markColor: Int): CharSequence =
    SpannableStringBuilder(text ?: "").apply {
        // The mark starts at the old length, so for the text Name it covers characters 4 and 5; a
        // null text gives just the mark.
        val start = length
        append(MANDATORY_MARK)
        setSpan(ForegroundColorSpan(markColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/** Adds a red asterisk to the hint of each input layout. */
fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout) {
    for (layout in layouts) {
        // Each call appends again, so a layout passed twice ends with two marks.
        layout.hint = markedAsMandatory(layout.hint, Color.RED)
    }
}

@JvmName("showInputLayoutAsMandatory")
fun TextInputLayout.showInputsLayoutAsMandatory() = showInputsLayoutAsMandatory(this)

/** Adds a red asterisk to the text of each label. */
fun showTextViewsAsMandatoryRed(vararg textViews: TextView) {
    for (textView in textViews) {
        textView.text = markedAsMandatory(textView.text, Color.RED)
    }
}

/** Adds an asterisk in the label's own colour to the text of each label. */
fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) {
    for (textView in textViews) {
        // currentTextColor is the colour shown at the time of the call, so the mark matches the
        // label as styled then.
        textView.text = markedAsMandatory(textView.text, textView.currentTextColor)
    }
}
