/*
 * Recolours drawables in place: either a colour filter over the whole image, or only the stroke of
 * a shape drawable.
 */
package com.ralvevex.app13401.util.extension.android

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Tints the drawable with the color; mutate() keeps the tint off other users of the same resource.
 */
fun Drawable.colorizeDrawable(color: Int) {
    // SRC_ATOP paints the colour only where the image is drawn, keeping its alpha, so its outline
    // stays.
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable?, color: Int) {
    drawable?.colorizeDrawable(color)
}

/**
 * Recolours the 1dp stroke of a shape drawable; the drawable must be a GradientDrawable.
 */
fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    val shape = mutate() as GradientDrawable
    // The width is one dp, rounded, e.g. density 2.625 gives 3px.
    shape.setStroke(Math.round(Resources.getSystem().displayMetrics.density), color)
}
