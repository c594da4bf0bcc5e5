/*
 * A card-style profile tab that inflates a subclass layout and finds the shared card, title and
 * counter views inside it. Subclasses define the selected, default, gradient and icon styling.
 * When the view is not clickable, the touch handler fires a click itself if the press lasted less
 * than the time limit.
 */
package com.ralvevex.app13401.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    protected lateinit var root: CardView
    protected lateinit var titleView: TextView
    var brandColor = 0

    protected lateinit var counterView: TextView
    /**
     * Parses the displayed text, so it throws NumberFormatException if setCounter was given a
     * non-integer string such as "1.2k".
     */
    val counter: Int
        get() = counterView.text.toString().toInt()

    private var startClickTime: Long = 0

    init {
        // This runs during the base constructor, before subclass fields are set, so layoutId must
        // return a constant.
        View.inflate(context, layoutId, this)

        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            // A clickable view already gets its click from super.onTouchEvent, so the manual path
            // runs only when isClickable is false.
            MotionEvent.ACTION_UP -> if (!isClickable) handleClickEvent(event.eventTime)
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // Event times are in milliseconds, so a press from 1000 to 3000 gives 2000, which is under
        // 5000 and clicks.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

    abstract val layoutId: Int
    abstract fun setCardGradientBackground(brandGradient: BrandGradient)
    abstract fun setIcon(iconId: Int)
    abstract fun setSelected()
    abstract fun setDefault()

    companion object {

        private const val MAX_CLICK_DURATION = 5000
    }
}
