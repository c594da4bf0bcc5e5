/*
 * Turns each feed post into a RecyclerView view type and then into a view and holder.
 * getItemViewType asks the post for its item type, which depends on whether an account exists, and
 * maps it to one of the private view-type constants. onCreateViewHolder receives that constant
 * back, builds the view through the template and wraps it in the matching holder. It reads the
 * adapter's own list, so its positions are the adapter's positions.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13401.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13401.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13401.util.extension.model.feed.type

class FeedItemViewManager(
    private val feedItems: List<FeedModel>,
    private val menuController: MenuController,
    private val template: AbstractFeedTemplate,
    private val likeAnimation: Animation
) {

    /**
     * True only for item type 2, the type getItemViewType maps to VIEW_TYPE_VIDEO; product videos
     * (type 5) do not count.
     */
    fun isPlayableVideo(position: Int) = when (feedItems[position].type(menuController.accountManager.isAccountExist())) {
        2 -> true
        else -> false
    }

    // Maps the feed item type returned by type() to a view type
    fun getItemViewType(position: Int): Int {
        val feedItem = feedItems[position]
        // An unknown item type throws instead of falling back, so a new type needs a case here and
        // in createView.
        return when (feedItem.type(menuController.accountManager.isAccountExist())) {
            0 -> VIEW_TYPE_TEXT_ONLY
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            1 -> VIEW_TYPE_IMAGE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            9 -> VIEW_TYPE_EVENT
            8 -> VIEW_TYPE_BOOKING
            10 -> VIEW_TYPE_COUPON
            7 -> VIEW_TYPE_YOUTUBE
            11 -> VIEW_TYPE_YOUKU
            6 -> VIEW_TYPE_UNAVAILABLE
            else -> throw IllegalArgumentException("Unknown item type for $feedItem")
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder =
            createViewHolder(viewType, createView(viewType, parent).apply {
                // Substance and Violet build their post views in code, without layout params: a post fills the list's width
                if (layoutParams == null) layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

    /**
     * Product image and product video share one view, as do YouTube and Youku; they remain
     * distinct view types, so their holders are pooled separately.
     */
    private fun createView(viewType: Int, parent: ViewGroup) = when (viewType) {
        VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(parent)
        VIEW_TYPE_IMAGE -> template.createFeedImageView(parent)
        VIEW_TYPE_VIDEO -> template.createFeedVideoView(parent)
        VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(parent)
        VIEW_TYPE_PRODUCT_IMAGE, VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(parent)
        VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(parent)
        VIEW_TYPE_EVENT -> template.createFeedEventView(parent)
        VIEW_TYPE_BOOKING -> template.createFeedBookingView(parent)
        VIEW_TYPE_COUPON -> template.createFeedCouponView(parent)
        VIEW_TYPE_YOUTUBE, VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(parent)
        else -> throw IllegalStateException("There's no type that matches $viewType")
    }

    /**
     * Only VIEW_TYPE_VIDEO yields a FeedVideoViewHolder, the class BaseFeedAdapter hands the
     * player to; image rows get the like animation.
     */
    private fun createViewHolder(viewType: Int, view: View) = when (viewType) {
        VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
        VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
        VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, false)
        else -> FeedViewHolder(view, menuController)
    }

    /**
     * View-type values differ from item types (item type 0 maps to 1) and must stay distinct from
     * each other, since RecyclerView recycles holders by view type.
     */
    companion object {

        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }
}
