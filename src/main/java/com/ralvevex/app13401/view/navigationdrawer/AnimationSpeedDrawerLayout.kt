/*
 * A DrawerLayout that can make drawers settle over a fixed time. In its constructor it reaches
 * into the drawer's two drag helpers by reflection and replaces each helper's scroller with
 * SpeedScroller. Each startScroll then reads animationDuration at the moment the drawer settles,
 * so changing the property affects the next open or close. It also supplies its own LayoutParams
 * type for children.
 */
package com.ralvevex.app13401.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout

/**
 * DrawerLayout whose drawers can settle (open or close) over a set animationDuration in ms instead
 * of the duration the drag helper works out from the distance; resetAnimationDuration goes back to
 * the latter.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : DrawerLayout(context, attrs, defStyle) {

    /**
     * Any value above 0 is used as the settle time in ms; 0 or less, including the default of -1,
     * keeps the drag helper's own duration.
     */
    var animationDuration: Int = DEFAULT_DURATION

    init {
        // The drag helpers settle a drawer through their scroller; each one gets a scroller that
        // applies animationDuration.
        for (fieldName in listOf("mLeftDragger", "mRightDragger")) {
            val draggerField = DrawerLayout::class.java.getDeclaredField(fieldName).apply { isAccessible = true }
            val dragger = draggerField.get(this) as ViewDragHelper
            ViewDragHelper::class.java.getDeclaredField("mScroller").apply {
                isAccessible = true
                set(dragger, SpeedScroller(context))
            }
        }
    }

    fun resetAnimationDuration() {
        animationDuration = DEFAULT_DURATION
    }

    /**
     * A child added without params fills the whole layout.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    /**
     * The three branches look alike, but each smart cast picks a different LayoutParams
     * constructor, so the most specific copy is made.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (p) {
        is DrawerLayout.LayoutParams -> LayoutParams(p)
        is ViewGroup.MarginLayoutParams -> LayoutParams(p)
        else -> LayoutParams(p)
    }

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    open class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    /**
     * Being an inner class, it reads animationDuration from the layout at every startScroll call.
     * Example: with animationDuration 300, every drawer settle takes 300 ms, however far the
     * drawer has to travel.
     */
    private inner class SpeedScroller(context: Context) : OverScroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, if (animationDuration > 0) animationDuration else duration)
        }
    }

    companion object {
        /** No duration of its own: the drag helper's is used. */
        private const val DEFAULT_DURATION = -1
    }
}
