/*
 * Ends a pull-to-refresh spinner: the refresh flag goes off, then the view's pending animation is
 * cleared.
 */
package com.ralvevex.app13401.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops the refresh indicator and its animation, for a screen that goes to the background.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    clearAnimation()
}
