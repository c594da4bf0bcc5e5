/*
 * Blueberry-styled variant of BaseFeedVideoHostingView that changes only the layout resource
 * returned by getLayoutId.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_blueberry_layout
}
