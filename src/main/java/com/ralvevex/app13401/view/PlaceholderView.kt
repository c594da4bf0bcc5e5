/*
 * Empty view for a list: it is built with a running, visible indeterminate spinner in its centre,
 * and either show call hides the spinner and shows a centred message in its place.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.ralvevex.app13401.R

/**
 * A list's empty view: a spinner while the list loads, then a line saying there is nothing to show
 * (or nothing found, after a search).
 */
class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val progressBar = CircularProgressView(context).apply {
        isIndeterminate = true
        startAnimation()
    }
    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        // 48dp square, centred; the text is centred over the same spot.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(progressBar, LayoutParams(size, size, Gravity.CENTER))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setColor(color: Int) {
        progressBar.color = color
    }

    fun showText() = showText(R.string.PLACEHOLDER_EMPTY_LIST)

    fun showEmptySearchResults() = showText(R.string.PLACEHOLDER_NO_SEARCH_RESULTS)

    private fun showText(textRes: Int) {
        // Both show calls share this, so they differ only in the string shown.
        progressBar.visibility = View.GONE
        textView.setText(textRes)
        textView.visibility = View.VISIBLE
    }
}
