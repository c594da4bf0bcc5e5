/*
 * Holds the bend profiles and the threshold function that map the wave's offset onto how strongly
 * its edge bends.
 */
@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app13401.view.animation

internal const val ALPHA_FUNCTION_THRESHOLD = 0.9f

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)

/**
 * Returns 0 below the threshold, then rises linearly to 1 at offset 1.
 */
internal fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD) =
    if (offset < threshold) 0f else (offset - threshold) / (1 - threshold)
