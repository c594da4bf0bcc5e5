/*
 * Turns the brand's hex colours into packed colour ints for a gradient.
 */
package com.ralvevex.app13401.model.settings.brandgradient

import android.graphics.Color

/**
 * The parsed colours; a single colour is doubled, since a gradient needs two.
 */
fun BrandGradient.colors(): IntArray {
    // parseColor throws on any colour string it cannot read.
    val colors = hexColors.map { Color.parseColor(it) }
    return (if (colors.size == 1) colors + colors else colors).toIntArray()
}
