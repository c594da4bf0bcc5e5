/*
 * Blueberry-styled variant of the multiple-item feed view: it names its own layout resource and
 * inherits all other behavior from BaseFeedMultipleView.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_blueberry_layout
}
