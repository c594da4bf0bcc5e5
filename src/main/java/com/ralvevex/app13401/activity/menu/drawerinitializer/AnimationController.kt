/*
 * Turns the drawer's open fraction into visual changes. Each drawerOffset assignment shifts the
 * visible list rows sideways, sets the special buttons' alpha and moves the wave background, then
 * passes the offset on to TranslationManager. bendDirection is pushed to both the manager and the
 * background so the two stay in step.
 */
package com.ralvevex.app13401.activity.menu.drawerinitializer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.screenWidth
import com.ralvevex.app13401.view.animation.BendDirection
import com.ralvevex.app13401.view.animation.WaveBackgroundView
import com.ralvevex.app13401.view.animation.cutoffFunction

internal class AnimationController(
        private val layoutManager: LinearLayoutManager,
        private val specialBtns: List<View>,
        private val background: WaveBackgroundView,
        isRtl: Boolean) {

    /**
     * The screen width is read through the first special button, so specialBtns must not be empty
     * or first() throws.
     */
    private val translationManager: TranslationManager = TranslationManager(specialBtns.first().activity.screenWidth, isRtl)

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(bendDirection) {
            translationManager.bendDirection = bendDirection
            this.background.bendDirection = bendDirection
        }

    var drawerOffset = 0f
        set(value) {
            field = value
            updateItemShift(field)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        for (mSpecialButton in specialBtns) {
            // The threshold passed to cutoffFunction is 0.9 for END and 0.99 for any other
            // direction.
            val threshold = if (bendDirection == BendDirection.END) 0.9f else 0.99f
            mSpecialButton.alpha = cutoffFunction(drawerOffset, threshold)
        }
    }

    private fun updateItemShift(drawerOffset: Float) {
        // With no visible rows both positions are RecyclerView.NO_POSITION (-1);
        // findViewByPosition then returns null and the safe call skips it.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // Example: with rows 3 to 8 visible, itemCount is 5 and each row gets getTranslation of
        // its offset 0 to 5 from the first row.
        translationManager.itemCount = lastVisible - firstVisible
        // At exactly 1 every visible row is reset to zero translation and the manager is not
        // consulted.
        if (drawerOffset == 1f) {
            for (i in firstVisible..lastVisible) {
                layoutManager.findViewByPosition(i)?.translationX = 0f
            }
        } else {
            for (i in firstVisible..lastVisible) {
                layoutManager.findViewByPosition(i)
                        ?.translationX = translationManager.getTranslation(i - firstVisible)
            }
        }
    }

}
