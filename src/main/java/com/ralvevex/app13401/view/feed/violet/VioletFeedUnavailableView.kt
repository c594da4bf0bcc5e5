/*
 * Violet-styled unavailable-post view built from a context alone. It returns a violet layout, and
 * on construction it sets LinearLayout params that span the parent's width and wrap the content's
 * height.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedUnavailableView

class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout

    init {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

}
