/*
 * Computes a horizontal offset for each drawer list row from the drawer slide offset, scaled by
 * the row's position. Set bendDirection, drawerOffset and itemCount before calling getTranslation;
 * RTL layouts negate the result.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import com.ralvevex.app13401.view.animation.BendDirection
import com.ralvevex.app13401.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var bendDirection = BendDirection.END
    var drawerOffset = 0f
    var itemCount: Int = 0

    /**
     * The result is itemWidth × (1 − cutoffFunction(offset)) × (−0.3 / itemCount) × k, where k is
     * the position for END and itemCount − position for START. For example, with width 200, 10
     * items and position 2, if cutoffFunction returns 0, END gives −12 and START gives −48. An
     * itemCount of 0 makes the factor infinite.
     */
    fun getTranslation(position: Int): Float {
        val normalizedPosition: Float
        val unnormalizedPosition: Float

        when (bendDirection) {
            BendDirection.END -> {
                val baseTranslation = itemWidth * (1 - cutoffFunction(drawerOffset))
                normalizedPosition  = -0.3f / itemCount
                unnormalizedPosition = position.toFloat()

                val translation = baseTranslation * (normalizedPosition * unnormalizedPosition)
                return if (isRtl) translation * -1 else translation
            }
            BendDirection.START -> {
                val baseTranslation = itemWidth * (1 - cutoffFunction(drawerOffset))
                normalizedPosition  = -0.3f / itemCount
                unnormalizedPosition = (itemCount - position).toFloat()

                val translation = baseTranslation * (normalizedPosition * unnormalizedPosition)
                return if (isRtl) translation * -1 else translation
            }
        }
    }
}
