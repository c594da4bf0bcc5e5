/*
 * Text view whose own scroll position never changes.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that never scrolls its own text: with links clickable and lines limited, a tap or drag
 * would otherwise scroll the clipped text inside it.
 */
class NoScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Every scroll request, including scrollBy and the text's movement method, is dropped, so
     * scrollX and scrollY stay where they are.
     */
    override fun scrollTo(x: Int, y: Int) {
        // stays at the top of its text
    }
}
