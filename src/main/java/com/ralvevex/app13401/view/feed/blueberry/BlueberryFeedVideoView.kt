/*
 * Blueberry-styled video feed view; it overrides only getLayoutId and keeps every other behavior
 * of BaseFeedVideoView unchanged.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedVideoView

class BlueberryFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_blueberry_layout
}
