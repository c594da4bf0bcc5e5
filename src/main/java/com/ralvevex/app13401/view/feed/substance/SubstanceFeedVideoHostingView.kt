/*
 * Shows a feed post with a hosted video, inheriting all behavior from the base view and supplying
 * only the substance-style layout resource.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedVideoHostingView

class SubstanceFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_substance_layout
}
