/*
 * Supplies the substance-style new-post Og view by returning a substance layout resource from
 * getLayoutId; every other behaviour comes from the base class.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
