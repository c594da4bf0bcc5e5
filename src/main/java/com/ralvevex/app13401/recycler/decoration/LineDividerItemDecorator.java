/*
 * Draws a horizontal divider drawable below each laid-out RecyclerView child except the last,
 * spanning the list's width inside its left and right padding.
 */
package com.ralvevex.app13401.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LineDividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public LineDividerItemDecorator(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // The loop stops at childCount - 2, so no divider follows the last attached child, and
        // with zero or one child nothing is drawn.
        for (int childIndex = 0; childIndex <= childCount - 2; childIndex++) {
            View child = parent.getChildAt(childIndex);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts under the child's bottom margin; a child bottom of 120, a margin
            // of 8 and an intrinsic height of 2 give bounds from 128 to 130.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
