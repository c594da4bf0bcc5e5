/*
 * Blueberry-styled text-only feed view; getLayoutId is its only override, so the layout choice is
 * its sole difference from BaseFeedTextOnlyView.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedTextOnlyView

class BlueberryFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_text_only_blueberry_layout
}
