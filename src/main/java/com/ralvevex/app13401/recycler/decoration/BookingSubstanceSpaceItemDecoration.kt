/*
 * Sets horizontal offsets per item from a dimension resource, mirrored for right-to-left layouts.
 */
package com.ralvevex.app13401.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R

/**
 * Spacing of the substance booking pickers' horizontal lists (staff, dates, times): a full space
 * before the first item and after the last, half a space on each side between items.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Null when built without a context; the dimension is then read from the list's resources on
     * each call.
     */
    private val space = context?.resources?.getDimensionPixelSize(R.dimen.booking_substance_item_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacePx = space ?: parent.resources.getDimensionPixelSize(R.dimen.booking_substance_item_space)
        // With a 16px space the first item gets 16 before and 8 after, and middle items get 8 and
        // 8, so neighbours sit 16 apart. A lone item gets 16 on both sides.
        val start = if (position == 0) spacePx else spacePx / 2
        val end = if (position == state.itemCount - 1) spacePx else spacePx / 2
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0)
        } else {
            outRect.set(start, 0, end, 0)
        }
    }
}
