/*
 * Shows a video feed post with the base view's behavior unchanged, supplying only the
 * substance-style layout resource through getLayoutId.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedVideoView

class SubstanceFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_substance_layout
}
