/*
 * Blueberry-styled user info view for feed items; getLayoutId is its only override, so everything
 * except the layout comes from BaseFeedUserInfoView.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_blueberry_layout
}
