/*
 * Gives the violet layout to the base new-post Open Graph preview view, which does the rest; the
 * JvmOverloads constructor supports XML inflation.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_violet_layout
}
