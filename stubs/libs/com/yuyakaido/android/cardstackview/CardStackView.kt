// Stand-in for the CardStackView library, which no registry here serves: written from this app's
// callers (VioletProductDetailsFragment, util/SimpleCardEventListener). The adapter's views lie
// in a stack, the top one at topIndex; the top card follows a drag and, let go far enough out,
// is swiped away (topIndex moves on), else it goes back; a tap on it is a click.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Adapter
import android.widget.FrameLayout
import kotlin.math.abs

class CardStackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface CardEventListener {
        fun onCardDragging(percentX: Float, percentY: Float)
        fun onCardSwiped(direction: SwipeDirection)
        fun onCardReversed()
        fun onCardMovedToOrigin()
        fun onCardClicked(index: Int)
    }

    var topIndex = 0
        private set

    private var adapter: Adapter? = null
    private var listener: CardEventListener? = null
    private var swipeEnabled = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val observer = object : DataSetObserver() {
        override fun onChanged() = showCards()
        override fun onInvalidated() = showCards()
    }

    /** Shows the adapter's cards from the first one. */
    fun setAdapter(adapter: Adapter) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        topIndex = 0
        showCards()
    }

    fun setCardEventListener(listener: CardEventListener?) {
        this.listener = listener
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    private fun showCards() {
        removeAllViews()
        val adapter = adapter ?: return
        val last = minOf(adapter.count, topIndex + VISIBLE_COUNT) - 1
        // drawn from the back, so the top card is the last child
        for (position in last downTo topIndex) {
            val card = adapter.getView(position, null, this)
            val depth = position - topIndex
            card.scaleX = 1f - depth * SCALE_STEP
            card.scaleY = 1f - depth * SCALE_STEP
            card.translationY = depth * TRANSLATION_STEP_DP * resources.displayMetrics.density
            addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (swipeEnabled && moved(event)) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
        }
        // the stack takes the taps too, to report them as card clicks
        return topCard() != null
    }

    private fun moved(event: MotionEvent) = abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = topCard() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && swipeEnabled && moved(event)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    card.translationX = dx
                    card.translationY = dy
                    card.rotation = MAX_ROTATION * dx / width.coerceAtLeast(1)
                    listener?.onCardDragging(dx / width.coerceAtLeast(1), dy / height.coerceAtLeast(1))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    release(card, event.x - downX, event.y - downY)
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    listener?.onCardClicked(topIndex)
                }
            }
        }
        return true
    }

    private fun release(card: View, dx: Float, dy: Float) {
        val percentX = dx / width.coerceAtLeast(1)
        val percentY = dy / height.coerceAtLeast(1)
        if (abs(percentX) < SWIPE_THRESHOLD && abs(percentY) < SWIPE_THRESHOLD) {
            card.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIMATION_MS)
                .withEndAction { listener?.onCardMovedToOrigin() }.start()
            return
        }
        val direction = if (abs(percentX) >= abs(percentY)) {
            if (dx < 0) SwipeDirection.Left else SwipeDirection.Right
        } else {
            if (dy < 0) SwipeDirection.Top else SwipeDirection.Bottom
        }
        card.animate().translationX(dx * 3).translationY(dy * 3).alpha(0f).setDuration(ANIMATION_MS)
            .withEndAction {
                topIndex++
                showCards()
                listener?.onCardSwiped(direction)
            }.start()
    }

    private companion object {
        const val VISIBLE_COUNT = 3
        const val SCALE_STEP = 0.05f
        const val TRANSLATION_STEP_DP = 8
        const val SWIPE_THRESHOLD = 0.3f
        const val MAX_ROTATION = 20f
        const val ANIMATION_MS = 200L
    }
}
