/*
 * Adds top space above every item in the first row, for a grid or linear layout manager.
 */
package com.ralvevex.app13401.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val numColumns = when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${layoutManager!!.javaClass.name}")
        }

        val index = parent.getChildAdapterPosition(view)
        // With a span count of 3, positions 0 to 2 get the top space; in a linear list only
        // position 0 does.
        if (index < numColumns) {
            outRect.bottom = 0
            outRect.top = space
        }
    }
}
