/*
 * Every size is a dp constant turned into pixels for the given context. Colour swatches are
 * circles, and each selected variant adds a dark ring around the circle.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import com.ralvevex.app13401.R

/*
 * Backgrounds of the product option pickers, a fresh drawable on every call since the callers tint
 * or fade the one they get. Colour swatches are LayerDrawables whose selected_background layer takes
 * the option's colour.
 */

private const val OPTION_CORNER_DP = 4
private const val STROKE_DP = 1
private const val SELECTED_RING_DP = 2
private const val SELECTED_GAP_DP = 4
/**
 * Alpha runs from 0 to 255, so 80 leaves the faded swatch at about a third of full opacity.
 */
private const val DISABLED_ALPHA = 80
private val STROKE_COLOR = Color.parseColor("#FF9E9E9E")
private val SELECTED_RING_COLOR = Color.parseColor("#FF212121")

/**
 * dp2px rounds, so a 1 dp stroke is 3 px at a density of 2.75.
 */
private fun Context.px(dp: Int) = dp2px(resources, dp)

/**
 * An oval in one colour; the outline is drawn only for a width above zero, so the default 0 gives
 * none.
 */
private fun circle(fill: Int, strokePx: Int = 0, strokeColor: Int = Color.TRANSPARENT) = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    setColor(fill)
    if (strokePx > 0) setStroke(strokePx, strokeColor)
}

/** The background of a text option: a white rounded box with a grey outline. */
fun getNormalDrawable(context: Context): Drawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = context.px(OPTION_CORNER_DP).toFloat()
    setColor(Color.WHITE)
    setStroke(context.px(STROKE_DP), STROKE_COLOR)
}

/** A colour swatch: one circle, the selected_background layer. */
fun getColorNormalDrawable(context: Context): Drawable =
    LayerDrawable(arrayOf<Drawable>(circle(Color.WHITE))).apply { setId(0, R.id.selected_background) }

/** A selected colour swatch: the circle inside a dark ring. */
fun getColorSelectedColorDrawable(context: Context): Drawable {
    // A 2 dp ring plus a 4 dp gap insets the fill by 6 dp on each side, so on a 40 dp swatch the
    // fill is 28 dp across.
    val inset = context.px(SELECTED_RING_DP + SELECTED_GAP_DP)
    return LayerDrawable(arrayOf<Drawable>(
        circle(Color.TRANSPARENT, context.px(SELECTED_RING_DP), SELECTED_RING_COLOR),
        circle(Color.WHITE))).apply {
        // The id goes on the inner fill, layer 1, so recolouring selected_background leaves the
        // ring in layer 0 dark.
        setId(1, R.id.selected_background)
        setLayerInset(1, inset, inset, inset, inset)
    }
}

/** The white swatch: a white circle with a grey outline, so it shows on white. */
fun getColorNormalWhiteDrawable(context: Context): Drawable = circle(Color.WHITE, context.px(STROKE_DP), STROKE_COLOR)

/** The white swatch when selected: a dark ring around it. */
fun getColorSelectedWhiteDrawable(context: Context): Drawable =
    circle(Color.WHITE, context.px(SELECTED_RING_DP), SELECTED_RING_COLOR)

/** The white swatch of an option that can't be picked: faded. */
fun getColorDisableWhiteDrawable(context: Context): Drawable =
    getColorNormalWhiteDrawable(context).apply { alpha = DISABLED_ALPHA }
