/*
 * Sends a like toggle for one feed item through FeedRepository and inverts the item's local like
 * state if the request fails. request stores the feed, adapter and error listener in lateinit
 * fields, then hands onError to the repository as its failure callback, so request must run before
 * onError. Each new request replaces the stored values that a later onError acts on.
 */
package com.ralvevex.app13401.fragment.feed.newsfeed

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.component.network.repository.FeedRepository
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.feed.ToggleFeedLikeModel

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>

    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    fun request(coroutineContext: CoroutineContext, feed: FeedModel, adapter: RecyclerView.Adapter<*>, success: () -> Unit = {}, onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        feedRepository.toggleFeedLike(model, coroutineContext, success, ::onError)
    }

    fun onError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")
        onErrorListener (errorId, errorMsg)
        // The caller's listener runs first. Then isLiked is inverted and likesCount moves one step
        // with it: liked with 5 likes becomes not liked with 4, and not liked with 5 becomes liked
        // with 6.
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        // The whole list is redrawn because no item position is kept here.
        adapter.notifyDataSetChanged()
    }

    companion object {
        private val TAG: String = ToggleLikeSubscriber::class.java.simpleName
    }
}
