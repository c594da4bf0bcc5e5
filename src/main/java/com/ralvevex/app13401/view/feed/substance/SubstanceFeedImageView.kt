/*
 * Shows an image feed post with the base view's behavior unchanged; only the substance-style
 * layout resource is supplied here.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_substance_layout
}
