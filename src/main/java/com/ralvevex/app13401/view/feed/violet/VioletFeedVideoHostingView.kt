/*
 * Gives the violet layout to the base feed video-hosting view, which does the rest of the work;
 * the JvmOverloads constructor lets XML inflation build it.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_violet_layout
}
