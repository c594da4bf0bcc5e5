/*
 * Supplies the Substance look of the news feed to the AbstractFeedTemplate contract. It provides
 * fragments for the feed, for new and edited posts and for comments, one custom view per kind of
 * feed item, the social options bar, the video player style and the styling of the attachment
 * remove button. Item views are built from the parent's context and tagged with the shared
 * R.id.feed_view id, but they are never added to the parent. Creating and editing a post both use
 * SubstanceNewPostFragment and differ only in the argument passed. The class keeps no fields.
 */
package com.ralvevex.app13401.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13401.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13401.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Builds the player style from three inputs: the brand color read from baseContract, a fixed
     * grey color resource used as the progress back color, and a scrubber drawable.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val progressBackColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)

        // ContextCompat.getDrawable returns a nullable Drawable, and the !! makes a missing result
        // throw NullPointerException here rather than pass null into PlayerViewStyle.
        return PlayerViewStyle(brandColor, progressBackColor, scrubberDrawable!!)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): SubstanceNewPostFragment {
        // Uses the same factory as createEditPostFragment, with null in place of a FeedModel.
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        // The view is built with parent.context, so it uses the parent's theme and resources; the
        // parent itself is only read.
        val substanceTextOnlyView = SubstanceFeedTextOnlyView(parent.context)
        // Every item view from this template gets the same id, R.id.feed_view, so a lookup by that
        // id finds the view whatever kind of item it shows.
        substanceTextOnlyView.id = R.id.feed_view
        return substanceTextOnlyView
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        val substanceImageView = SubstanceFeedImageView(parent.context)
        substanceImageView.id = R.id.feed_view
        return substanceImageView
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        val substanceVideoView = SubstanceFeedVideoView(parent.context)
        substanceVideoView.id = R.id.feed_view
        return substanceVideoView
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        val substanceMultipleView = SubstanceFeedMultipleView(parent.context)
        substanceMultipleView.id = R.id.feed_view
        return substanceMultipleView
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        val substanceProductView = SubstanceFeedProductView(parent.context)
        substanceProductView.id = R.id.feed_view
        return substanceProductView
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        val substanceUnavailableView = SubstanceFeedUnavailableView(parent.context)
        substanceUnavailableView.id = R.id.feed_view
        return substanceUnavailableView
    }

    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        val substanceYoutubeView = SubstanceFeedVideoHostingView(parent.context)
        substanceYoutubeView.id = R.id.feed_view
        return substanceYoutubeView
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        val substanceBookingView = SubstanceFeedBookingView(parent.context)
        substanceBookingView.id = R.id.feed_view
        return substanceBookingView
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        val substanceEventView = SubstanceFeedEventView(parent.context)
        substanceEventView.id = R.id.feed_view
        return substanceEventView
    }

    /**
     * Unlike the item views, this takes a Context rather than a parent and sets no id, so the view
     * keeps its default id.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        val substanceCouponView = SubstanceFeedCouponView(parent.context)
        substanceCouponView.id = R.id.feed_view
        return substanceCouponView
    }

    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    /**
     * Styles an existing remove control in two steps: it sets the Substance background on the
     * frame, then recolors the icon's current drawable to black through the colorizeDrawable
     * extension.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        // This acts on whatever drawable the ImageView holds at call time, so the icon image must
        // already be set when this runs.
        val drawable = removeIcon.drawable
        drawable.colorizeDrawable(Color.BLACK)
    }
}
