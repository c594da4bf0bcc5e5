/*
 * Blueberry-styled variant of BaseNewPostOgView whose only change is the layout resource it
 * returns from getLayoutId.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseNewPostOgView

class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_blueberry_layout
}
