/*
 * Builds checkbox button drawables in two shapes, each a StateListDrawable whose checked image is
 * tinted with the given brand color while the unchecked image keeps its resource colors.
 */
package com.ralvevex.app13401.util.stylefactory

import android.content.Context
import android.graphics.drawable.StateListDrawable

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.colorizeDrawable

fun roundCheckbox(context: Context, brandColor: Int) : StateListDrawable {
    val normal = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_normal)
    val checked = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_checked)
    // Only the checked image is tinted, and a null lookup result skips the tint.
    checked?.colorizeDrawable(brandColor)

    // StateListDrawable uses the first entry whose state set matches the view's state, so the
    // checked entry is added first to win over the others.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(-android.R.attr.state_checked), normal)
        addState(intArrayOf(android.R.attr.state_enabled), normal)
    }
}

fun rectangleCheckbox(context: Context, brandColor: Int) : StateListDrawable {
    val normal = ContextCompat.getDrawable(context, R.drawable.ic_section_check_box)
    val checked = ContextCompat.getDrawable(context, R.drawable.ic_section_selected_check_box)
    // Same tinting and state order as roundCheckbox, using the rectangular resources.
    checked?.colorizeDrawable(brandColor)

    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(-android.R.attr.state_checked), normal)
        addState(intArrayOf(android.R.attr.state_enabled), normal)
    }
}
