/*
 * Provides the Blueberry look for the news feed: fragments for the feed, for new or edited posts
 * and for comments, one inflated row layout for each kind of feed item, the video player style,
 * the remove-attachment button styling and the social options view. The new-post and edit-post
 * factories build the same fragment type and differ only in whether a FeedModel or null is passed.
 * The class keeps no state, and colours are read from the BaseContract and app resources each time
 * a style is built.
 */
package com.ralvevex.app13401.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13401.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.inflate
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13401.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Combines the brand colour from baseContract with a grey text colour and the semi-transparent
     * scrubber drawable. The !! throws a NullPointerException if the drawable cannot be loaded, so
     * PlayerViewStyle never receives null.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val textGreyColor = ContextCompat.getColor(context, R.color.text_grey_500)

        val timeBarDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!

        return PlayerViewStyle(brandColor, textGreyColor, timeBarDrawable)
    }

    override fun createFeedFragment(): BlueberryNewsFeedFragment =
            BlueberryNewsFeedFragment.newInstance()

    /**
     * Passing null instead of a model is the only difference from createEditPostFragment below.
     */
    override fun createNewPostFragment(): BlueberryNewPostFragment =
            BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment =
            BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment =
            BlueberryCommentsFragment.newInstance(model)

    /**
     * Each feed row factory inflates one layout and returns the bare view. Filling it with data is
     * left to the caller.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedCouponView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_coupon_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * The YouTube row reuses the general video-hosting layout, not one made only for YouTube.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup): View =
            parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Sets the button background from a resource and tints the icon's current drawable white.
     * removeIcon must already hold a drawable, because drawable is read without a null check.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    /**
     * Like the category layout in the booking template, this returns an id and leaves inflation to
     * the caller.
     */
    @LayoutRes
    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    /**
     * The social options view is built in code from the context, not inflated from a layout.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView =
            BlueberryFeedSocialOptionsView(context)
}
