/*
 * A CardView that inflates a layout holding a placeholder ImageView into itself at construction
 * and keeps a reference to that image. hidePlaceholder sets the image to GONE, so it stops taking
 * layout space.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ralvevex.app13401.R

class PlaceholderCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var mPlaceHolder: ImageView? = null

    init {
        View.inflate(context, R.layout.content_image_placeholder, this)
        mPlaceHolder = findViewById(R.id.card_view_placeholder)
    }

    fun hidePlaceholder() {
        mPlaceHolder?.visibility = View.GONE
    }
}
