/*
 * Blueberry image card; it only supplies its own layout to the base image view.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_blueberry_layout
}
