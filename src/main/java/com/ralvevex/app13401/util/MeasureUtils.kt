/*
 * Converts between dp, sp and pixels using the display metrics of the given resources.
 */
package com.ralvevex.app13401.util

import android.content.res.Resources
import android.util.TypedValue

/** Density-independent pixels to pixels, rounded. */
fun dp2px(resources: Resources, dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics))

/**
 * At a density of 2.75, 1 dp gives 2.75 px, which rounds to 3.
 */
fun dp2px(resources: Resources, dp: Int): Int = dp2px(resources, dp.toFloat())

/**
 * Renamed on the JVM, where this extension has the same signature as dp2px(Resources, Float).
 */
@JvmName("dp2pxOf")
fun Resources.dp2px(dp: Float): Int = dp2px(this, dp)

/** Pixels to scale-independent pixels, for setTextSize. */
fun px2sp(resources: Resources, px: Float): Float = px / resources.displayMetrics.scaledDensity
