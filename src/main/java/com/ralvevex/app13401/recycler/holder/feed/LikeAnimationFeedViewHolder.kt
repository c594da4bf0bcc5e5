/*
 * Feed row that gives its feed view a like animation when it is built and keeps the default social
 * options.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import com.ralvevex.app13401.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View,
                                       likeAnimation: Animation,
                                       menuController: MenuController) : FeedViewHolder(root, menuController) {
    init {
        feedView.withLikeAnimation(likeAnimation)
    }
}
