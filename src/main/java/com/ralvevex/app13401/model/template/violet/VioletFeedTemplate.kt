/*
 * Each factory builds a new Violet view or fragment on every call and caches nothing. Views are
 * created on parent.context but are not added to parent, so attaching them is up to the caller.
 * Besides the post views and screens, it styles the video player's bar and the remove button on an
 * attachment of a new post.
 */
package com.ralvevex.app13401.model.template.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13401.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13401.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13401.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13401.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13401.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13401.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13401.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13401.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app13401.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13401.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13401.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13401.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

/**
 * Feed template for the Violet Dreams style: the violet post views, each with the id
 * R.id.feed_view that the holders look them up by, and the violet feed screens.
 */
class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * PlayerViewStyle receives, in this order, the brand colour from baseContract, violet_grey as
     * the progress background and the scrubber drawable.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val progressBackColor = ContextCompat.getColor(context, R.color.violet_grey)
        // The !! throws a NullPointerException if the drawable resource cannot be loaded, so null
        // never reaches PlayerViewStyle.
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(baseContract.brandColor, progressBackColor, scrubberDrawable)
    }

    override fun createFeedFragment(): VioletNewsFeedFragment = VioletNewsFeedFragment.newInstance()

    /**
     * This is the same fragment as the edit screen, created with null where createEditPostFragment
     * passes the post; only that argument separates the two screens.
     */
    override fun createNewPostFragment(): VioletNewPostFragment = VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment = VioletNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment = VioletCommentsFragment.newInstance(model)

    override fun createFeedTextOnlyView(parent: ViewGroup) = VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedImageView(parent: ViewGroup) = VioletFeedImageView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedVideoView(parent: ViewGroup) = VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedMultipleView(parent: ViewGroup) = VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }

    /**
     * Hosted-video posts use VioletFeedVideoHostingView, while VioletFeedVideoView serves
     * createFeedVideoView.
     */
    override fun createFeedYoutubeView(parent: ViewGroup) = VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedProductView(parent: ViewGroup) = VioletFeedProductView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedBookingView(parent: ViewGroup) = VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedCouponView(parent: ViewGroup) = VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedEventView(parent: ViewGroup) = VioletFeedEventView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedUnavailableView(parent: ViewGroup) = VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }

    /**
     * Unlike the post views, the social options view gets no id and is built from the given
     * context rather than from a parent.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = VioletFeedSocialOptionsView(context)

    /**
     * The attachment row layout for the new post screen is the shared item_post_attachment, not a
     * Violet-specific layout.
     */
    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    /**
     * Styles views that the caller has already inflated: the button gets a background drawable
     * named for the Substance style, and the icon is tinted violet_grey.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        // Tints whatever drawable removeIcon holds at this moment, so the icon has to be set
        // before this method is called.
        removeIcon.drawable.colorizeDrawable(ContextCompat.getColor(removeIcon.context, R.color.violet_grey))
    }
}
