/*
 * Keeps all of the base multiple-post behavior and only swaps in the substance-style layout
 * resource through getLayoutId, so visual changes belong in that resource.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(context: Context,
                                attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_substance_layout
}
