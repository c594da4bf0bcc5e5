/*
 * Invokes a callback on every scroll event while the last visible item is the final item. Only
 * linear and staggered-grid layout managers are supported.
 */
package com.ralvevex.app13401.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(
        private val layoutManager: RecyclerView.LayoutManager,
        private val onOverScrollListener: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        // An empty list also fires: the last visible position is then -1 and itemCount - 1 is -1.
        if (getLastVisiblePosition(layoutManager) >= totalItemCount - 1) {
            onOverScrollListener.invoke()
        }
    }

    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when {
            layoutManager is LinearLayoutManager ->
                layoutManager.findLastVisibleItemPosition()
            // Takes the largest last-visible position across all spans, e.g. spans at 17 and 19
            // give 19.
            layoutManager is StaggeredGridLayoutManager ->
                layoutManager.findLastVisibleItemPositions(null).max()!!
            else -> throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got ${layoutManager.javaClass.simpleName}")
        }
    }
}
