/*
 * Abstract BaseFeedView subtype with no members of its own; subclasses supply layout and binding.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet

abstract class BaseFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr)
