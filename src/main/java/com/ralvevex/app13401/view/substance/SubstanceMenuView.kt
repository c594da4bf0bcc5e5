/*
 * Text view used as a menu row, with its icon drawn on the start side, vertically centred with the
 * label.
 */
package com.ralvevex.app13401.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A substance menu action: an icon before its label.
 */
class SubstanceMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 8 dp between the icon and the text; at a density of 3 that is 24 px.
        compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        // Relative placement puts the icon on the right in right-to-left layouts; the icon's own
        // size sets its bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }
}
