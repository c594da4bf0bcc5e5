/*
 * Declares the style-specific parts of the news feed: a view factory for each post kind, the
 * social options bar, the remove-attachment button, the feed, new-post, edit-post and comments
 * fragments, the attachment layout resource and the video player style. A concrete style from
 * TemplateFactory supplies all of them, so feed code can work against this class alone.
 */
package com.ralvevex.app13401.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13401.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13401.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13401.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    /**
     * Styles a button and icon the caller already holds instead of creating a new view.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    /**
     * Each post-kind factory receives the parent ViewGroup that its view is built for.
     */
    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createNewPostFragment(): BaseNewPostFragment

    /**
     * Editing returns the same fragment type as a new post, given the existing FeedModel.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    abstract fun createFeedFragment(): BaseNewsFeedFragment

    abstract fun getNewPostAttachmentLayoutRes(): Int

    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

}
