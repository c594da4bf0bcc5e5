/*
 * Calls the listener on every scroll event once the visible window reaches the end of the
 * adapter's items.
 */
package com.ralvevex.app13401.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager, private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener()
{
    interface BottomScrolledListener
    {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // Example: first visible 15 with 5 children and 20 items gives 20 >= 20, so it fires, and
        // it keeps firing on each further scroll while at the end.
        if(firstVisibleItemPosition + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
