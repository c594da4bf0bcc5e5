/*
 * Adds bottom space under every item in the last row, for a grid or linear layout manager.
 */
package com.ralvevex.app13401.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be checked first or
        // grids would count as one column.
        val numColumns = when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${layoutManager?.javaClass?.name}")
        }

        val rest = state.itemCount % numColumns
        // With 7 items in 3 columns, rest is 1 and only index 6 is in the last row; with 6 items,
        // rest is 0, so indices 3 to 5 are.
        val numLastItems = if (rest != 0) rest else numColumns
        val index = parent.getChildAdapterPosition(view)
        if (index >= state.itemCount - numLastItems) {
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
