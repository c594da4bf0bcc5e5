/*
 * Feed row for video posts. It adds a video controller and an expandable description to the
 * like-animated feed row. bind hands the model to the controller and resets the comment's expanded
 * state. The player is supplied separately through bindExoPlayer.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.view.ExpandableTextView
import com.ralvevex.app13401.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View,
                          likeAnimation: Animation,
                          menuController: MenuController) : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv = feedView.findViewById(R.id.comment) as ExpandableTextView
    /**
     * The controller wraps the same feed_view that the base holder uses as its BaseFeedView, cast
     * here to the video subtype.
     */
    private val videoController: VideoViewController = VideoViewController(menuController, root.findViewById(R.id.feed_view) as BaseFeedVideoView)

    init {
        // The safe call skips this when the row was built without social options.
        feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById(R.id.animated_like) as ImageView)
    }

    override fun bind(model: FeedModel) {
        super.bind(model)

        videoController.setModel(model)
        commentTv.setText(model.description)
        // Called after setText so that a recycled row does not carry over the previous post's
        // expansion.
        commentTv.restoreExpand()
    }

    /**
     * Separate from bind, so the caller decides when a player is attached. The player may be null,
     * and the listener is passed on to the controller unchanged.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playRequestListener: (playRequest: Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
