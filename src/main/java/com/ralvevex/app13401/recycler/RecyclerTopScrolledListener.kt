package com.ralvevex.app13401.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls the listener on every scroll where the last visible position plus the attached child count
 * reaches the item count.
 */
class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager, private val listener: TopScrolledListener) : RecyclerView.OnScrollListener()
{
    interface TopScrolledListener
    {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // Example: last visible 14 with 6 children and 20 items gives 20 >= 20, so the listener
        // fires.
        if(lastVisibleItemPosition + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
