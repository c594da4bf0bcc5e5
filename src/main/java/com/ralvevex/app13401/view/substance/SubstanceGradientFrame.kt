/*
 * Keeps the background in step with the gradient property: each assignment builds a new
 * top-to-bottom GradientDrawable from the gradient's colours.
 */
package com.ralvevex.app13401.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.model.settings.brandgradient.colors

/**
 * Frame whose background is the brand gradient, top to bottom.
 */
class SubstanceGradientFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var gradient: BrandGradient? = null
        set(value) {
            field = value
            // Assigning null removes the background altogether.
            background = value?.let { GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, it.colors()) }
        }
}
