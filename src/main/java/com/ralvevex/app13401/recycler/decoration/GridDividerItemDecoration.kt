/*
 * Draws a divider drawable over the list after its items are drawn, forming grid lines. A
 * horizontal line runs under each child across the padded width, and a vertical line runs along
 * each child's right edge.
 */
package com.ralvevex.app13401.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R

class GridDividerItemDecoration : RecyclerView.ItemDecoration {

    /**
     * Its intrinsic height sets the thickness of the horizontal lines, and its intrinsic width
     * sets the thickness of the vertical lines.
     */
    private val mDivider: Drawable

    constructor(context: Context) {
        mDivider = context.resources.getDrawable(R.drawable.simple_recycler_divider)
    }

    constructor(context: Context, drawableId: Int) {
        mDivider = context.resources.getDrawable(drawableId)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount

        // draw horizontal divider
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // With a child bottom of 100, a bottom margin of 0 and an intrinsic height of 2, the
            // line covers y 100 to 102.
            var top = child.bottom + params.bottomMargin
            var bottom = top + mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)

            // draw vertical line
            val lineRight = child.right + mDivider.intrinsicWidth
            // This resolves to child.right, so the line starts at the child's right edge and is
            // one intrinsic width wide.
            val lineLeft = lineRight - mDivider.intrinsicWidth
            top = child.top + params.topMargin
            bottom = child.bottom + params.bottomMargin

            mDivider.setBounds(lineLeft, top, lineRight, bottom)
            mDivider.draw(canvas)

        }
    }
}
