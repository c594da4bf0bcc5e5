/*
 * Reports the range of fully visible item positions when scrolling stops, but only when that range
 * differs from the last one reported. Both stored positions start at -1, so the first idle state
 * reports a change unless no item is fully visible.
 */
package com.ralvevex.app13401.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.Volatile

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager,
                                        val onItemWindowChanged: (Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {

    @Volatile
    var previousFirstPosition = -1

    @Volatile
    var previousLastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Drag and settle states are ignored, so the callback fires at most once per scroll
        // gesture.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        // Either value can be RecyclerView.NO_POSITION (-1), for example when one item is taller
        // than the viewport.
        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        if (firstPosition != previousFirstPosition || lastPosition != previousLastPosition) {
            onItemWindowChanged.invoke(Pair(firstPosition, lastPosition))
            // The stored range changes only after the callback returns, so if the callback throws,
            // the same range is reported again next time.
            previousFirstPosition = firstPosition
            previousLastPosition = lastPosition
        }
    }
}
