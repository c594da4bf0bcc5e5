/*
 * Blueberry-styled social options row that gives BaseFeedSocialOptionsView its layout plus one
 * drawable for the liked state and one for the unliked state.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * These are constant ids, the same for every instance of this view.
     */
    override val likedDrawable: Int = R.drawable.ic_feed_liked

    override val unlikedDrawable: Int = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int = R.layout.feed_social_options_blueberry_layout
}
