/*
 * RecyclerView scroll listener that keeps optional top and bottom loader views aligned with the
 * edges of the list content by setting their translationY from scroll metrics. It fires a paging
 * action whenever the first or last item is visible and the matching checker returns true.
 * Instances come only from Builder, which requires at least one loader. Null checkers become
 * always-true and null actions become no-ops. The LinearLayoutManager is captured on the first
 * onScrolled call and reused afterwards.
 */
package com.ralvevex.app13401.util.listener

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener private constructor(
    private val topLoader: View?,
    private val bottomLoader: View?,
    topChecker: (() -> Boolean)?,
    bottomChecker: (() -> Boolean)?,
    topAction: (() -> Unit)?,
    bottomAction: (() -> Unit)?,
) : RecyclerView.OnScrollListener() {
    /**
     * Substituting the defaults here lets onScrolled invoke checkers and actions without null
     * checks.
     */
    private val topChecker = topChecker ?: ALWAYS_ALLOW_CHECKER
    private val bottomChecker = bottomChecker ?: ALWAYS_ALLOW_CHECKER
    private val topAction = topAction ?: EMPTY_ACTION
    private val bottomAction = bottomAction ?: EMPTY_ACTION
    /**
     * Cached on the first scroll and never refreshed, so a layout manager swapped in later is not
     * picked up.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = Unit

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // An adapter must be attached before any scroll event; otherwise the !! throws.
        val itemCount = recyclerView.adapter!!.itemCount
        if (layoutManager == null) {
            if (recyclerView.layoutManager !is LinearLayoutManager) {
                throw IllegalStateException("Only LinearLayoutManager is supported")
            }
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }
        // The same offset drives both loaders, so the top and bottom positions are computed from
        // one snapshot.
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        topLoader?.let {
            val firstItem = layoutManager!!.findFirstVisibleItemPosition()
            // Ensure that top loader is always at top while scrolling
            if ((it.height > scrollOffset && topChecker()) ||
                it.translationY > -scrollOffset
            ) {
                it.translationY = -scrollOffset.toFloat()
            }
            // The action runs on every scroll callback while item 0 is visible, so the checker is
            // what stops repeated loads.
            if (itemCount > 0 && firstItem == 0 && topChecker()) {
                topAction()
            }
        }
        bottomLoader?.let {
            val lastItem = layoutManager!!.findLastVisibleItemPosition()
            // This is the content remaining below the viewport. Example: range 2000, offset 1200,
            // extent 600 gives spaceBelow 200.
            val spaceBelow = recyclerView.computeVerticalScrollRange() -
                    scrollOffset - recyclerView.computeVerticalScrollExtent()
            // Ensure that bottom loader is always at bottom while scrolling
            if ((it.height > spaceBelow && bottomChecker()) ||
                it.translationY < spaceBelow
            ) {
                it.translationY = spaceBelow.toFloat()
            }
            // Fires on each scroll event while the last adapter position is visible; an empty
            // adapter never triggers it.
            if (itemCount > 0 && lastItem == itemCount - 1 && bottomChecker()) {
                bottomAction()
            }
        }
    }

    /**
     * Fluent builder: each setter returns the builder itself, and passing null clears a previously
     * set value.
     */
    class Builder {
        private var topLoaderBuilder: View? = null
        private var bottomLoaderBuilder: View? = null
        private var topCheckerBuilder: (() -> Boolean)? = null
        private var bottomCheckerBuilder: (() -> Boolean)? = null
        private var topActionBuilder: (() -> Unit)? = null
        private var bottomActionBuilder: (() -> Unit)? = null

        fun setTopLoader(topLoader: View?) = apply {
            this.topLoaderBuilder = topLoader
        }

        fun setBottomLoader(bottomLoader: View?) = apply {
            this.bottomLoaderBuilder = bottomLoader
        }

        fun setTopChecker(topChecker: (() -> Boolean)?) = apply {
            topCheckerBuilder = topChecker
        }

        fun setBottomChecker(bottomChecker: (() -> Boolean)?) = apply {
            bottomCheckerBuilder = bottomChecker
        }

        fun setBottomAction(bottomAction: (() -> Unit)?) = apply {
            this.bottomActionBuilder = bottomAction
        }

        fun setTopAction(topAction: (() -> Unit)?) = apply {
            this.topActionBuilder = topAction
        }

        fun build(): PaginationScrollListener {
            // A listener with neither loader would do nothing, so build fails with
            // IllegalStateException.
            if (topLoaderBuilder == null && bottomLoaderBuilder == null) {
                throw IllegalStateException("At least one loader must be set")
            }
            return PaginationScrollListener(
                topLoaderBuilder,
                bottomLoaderBuilder,
                topCheckerBuilder,
                bottomCheckerBuilder,
                topActionBuilder,
                bottomActionBuilder
            )
        }
    }

    companion object {
        /**
         * Shared defaults used for any checker or action left null in the builder.
         */
        private val ALWAYS_ALLOW_CHECKER: () -> Boolean = { true }
        private val EMPTY_ACTION: () -> Unit = {}
    }
}
