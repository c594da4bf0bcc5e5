/*
 * Gives each item a fixed start offset in pixels, plus an end offset on the last item, mirrored
 * for right-to-left.
 */
package com.ralvevex.app13401.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal list spacing: the space before every item, and after the last one too, so the gaps at
 * both ends match those between items.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With space 10 and three items, each item gets 10 before it, and the third gets 10 more
        // after it.
        val end = if (position == state.itemCount - 1) space else 0
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // In right-to-left layouts the start space goes on the right.
            outRect.set(end, 0, space, 0)
        } else {
            outRect.set(space, 0, end, 0)
        }
    }
}
