/*
 * Plugs the violet layout into the base Open Graph news view, which handles the rest; the
 * JvmOverloads constructor allows XML inflation.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_violet_layout
}
