/*
 * Violet-styled image feed card; it differs from its base class only in the violet layout resource
 * returned by getLayoutId.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedImageView

class VioletFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
