/*
 * Shows a feed post's social controls in the substance layout, supplying the drawables that the
 * base class uses for the liked and unliked states.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_social_options_substance_layout

    override val likedDrawable: Int = R.drawable.ic_feed_liked

    override val unlikedDrawable: Int = R.drawable.ic_feed_unliked
}
