/*
 * Sets the offsets for a product grid with gridSize columns. It uses separate outer spacing for
 * the top and bottom, separate outer spacing for the sides, and inner spacing between cells. The
 * outer columns get the side spacing plus a small offset for rounding, and the middle columns
 * share the inner spacing. A field carries state from the previous call, so the result for a
 * middle column depends on the order the items are measured in.
 */
package com.ralvevex.app13401.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int,
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {
    /**
     * Set when the last item measured was in the first column; middle columns read it to choose
     * their left offset.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val parentWidth = parent.width.toFloat()
        val spacingInside = sizeGridSpacingInside.toFloat()
        // The gap between an integer share of the width and the float share after removing inner
        // spacing; with width 900, inner spacing 30 and 3 columns, it is 300 − 280 = 20.
        val widthOffset = parent.width / gridSize - ((parentWidth - spacingInside * (gridSize - 1)) / gridSize).toInt()

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val viewAdapterPosition = layoutParams.viewAdapterPosition
        // Only the first row gets the outer top spacing; later rows get the inner spacing above
        // them.
        if (viewAdapterPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        if (viewAdapterPosition % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = widthOffset
            needLeftSpacing = true
        } else if ((viewAdapterPosition + 1) % gridSize == 0) {
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = widthOffset
            needLeftSpacing = false
        } else if (needLeftSpacing) {
            // Continuing the example above, the middle column after a first column gets 30 − 20 =
            // 10 on each side, because (1 + 2) % 3 is 0.
            outRect.left = sizeGridSpacingInside - widthOffset
            if ((viewAdapterPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - widthOffset
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
            needLeftSpacing = false
        } else {
            if ((viewAdapterPosition + 2) % gridSize == 0) {
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside - widthOffset
            } else {
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside / 2
            }
            needLeftSpacing = false
        }

        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount
        // Only the final two adapter positions get bottom spacing, whatever gridSize is.
        if (childAdapterPosition == itemCount - 1 || childAdapterPosition == itemCount - 2) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
