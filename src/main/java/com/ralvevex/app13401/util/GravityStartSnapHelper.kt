/*
 * Works inside RecyclerView's snapping. findSnapView chooses the child to align, and
 * calculateDistanceToFinalSnap returns the scroll that brings it there. Both measure only along
 * the scroll axis through the same orientation helper.
 */
package com.ralvevex.app13401.util

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the list's start edge to that edge (the linear helper snaps to the
 * centre); at the end of the list it leaves the last item where it is.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Start minus padded edge: a child starting 30 px past the edge gives 30, and scrolling by
        // 30 brings it to the edge.
        val distance = helper(layoutManager).let { it.getDecoratedStart(targetView) - it.startAfterPadding }
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Other layout managers keep the parent's choice, since the end check below needs
        // LinearLayoutManager's visibility query.
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        // An empty list gives -1 on both sides, so it also snaps to nothing.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val helper = helper(layoutManager)
        // The child whose start is nearest the padded edge, on either side; null when no child is
        // attached.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
