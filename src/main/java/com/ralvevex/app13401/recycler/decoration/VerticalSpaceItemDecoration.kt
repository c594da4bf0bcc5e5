/*
 * Adds a bottom gap from a dimension resource to each item of a list.
 */
package com.ralvevex.app13401.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R

/**
 * Space between the items of a vertical list: under every item but the last.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Null without a context; the list's resources are used instead.
     */
    private val space = context?.resources?.getDimensionPixelSize(R.dimen.list_item_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The last item and detached views get no gap, so nothing trails the list.
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        outRect.bottom = space ?: parent.resources.getDimensionPixelSize(R.dimen.list_item_space)
    }
}
