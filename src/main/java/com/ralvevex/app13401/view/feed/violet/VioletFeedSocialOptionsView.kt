/*
 * Violet-styled social options row. Its init block fixes the view to the full parent width and a
 * height of 48 dp converted to pixels. It supplies violet liked and unliked drawables for the base
 * class.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_social_options_violet_layout

    init {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, dp2px(resources, 48f))
    }

    override val likedDrawable = R.drawable.ic_feed_liked_violet
    override val unlikedDrawable = R.drawable.ic_feed_unliked_violet
}
