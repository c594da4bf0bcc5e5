/*
 * Records link ranges with addLink and applies them only in build. Each build starts from the
 * plain text and wraps every link in a fresh ColoredLinkSpan, so building again gives an equal,
 * separate result.
 */
package com.ralvevex.app13401.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds the text with clickable parts: each link covers [start, end) of the text and is drawn in
 * its colour (the builder's link colour unless another is given), without the underline.
 */
class LinkSpannableBuilder(private val text: String, private val linkColor: Int) {

    /**
     * The half-open range, the span whose onClick runs, and the colour to draw it in.
     */
    private val links = mutableListOf<Triple<IntRange, ClickableSpan, Int>>()

    fun addLink(start: Int, end: Int, span: ClickableSpan, color: Int = linkColor): LinkSpannableBuilder {
        links.add(Triple(start until end, span, color))
        return this
    }

    fun build(): SpannableString {
        val spannable = SpannableString(text)
        for ((range, span, color) in links) {
            // An end at or before the start makes an empty range, which is skipped.
            if (range.isEmpty()) continue
            // range.last + 1 restores the exclusive end, so addLink(2, 5, ...) covers characters 2
            // to 4.
            spannable.setSpan(ColoredLinkSpan(span, color), range.first, range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private class ColoredLinkSpan(private val span: ClickableSpan, private val color: Int) : ClickableSpan() {
        /**
         * Clicks go to the given span, while drawing is decided here.
         */
        override fun onClick(widget: View) = span.onClick(widget)

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
