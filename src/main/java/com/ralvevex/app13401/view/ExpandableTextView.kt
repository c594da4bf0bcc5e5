/*
 * A vertical LinearLayout that inflates a text view plus a "show more" view, keeps the text
 * collapsed to three lines, and expands it with a short maxLines animation when either view is
 * clicked. Before every draw, a pre-draw listener shows the "show more" view only while the
 * laid-out text has more than three lines and no expansion has happened. The isExpandClicked flag
 * is shared by that listener, the click handler and restoreExpand. restoreExpand returns the view
 * to its collapsed state.
 */
package com.ralvevex.app13401.view

import android.animation.ObjectAnimator
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.applyFontToTextView
import com.ralvevex.app13401.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13401.util.px2sp

class ExpandableTextView : LinearLayout {
    companion object {
        private const val MAX_VISIBLE_LINE_COUNT = 3
        /**
         * ObjectAnimator uses this property name to drive the text view's setMaxLines.
         */
        private const val MAX_LINES = "maxLines"
        private const val DURATION = 100
    }

    private var textView: NoScrollTextView? = null
    private var expandView: TextView? = null
    private var isExpandClicked = false

    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        textView?.let {
            // Before the first layout pass there is no layout to count lines on, so the draw goes
            // ahead with visibility unchanged.
            it.layout ?: return@OnPreDrawListener true
            if (it.layout.lineCount > MAX_VISIBLE_LINE_COUNT && !isExpandClicked) {
                expandView?.visibility = View.VISIBLE
            } else {
                expandView?.visibility = View.GONE
            }
        }

        return@OnPreDrawListener true
    }

    private val mOnClickListener = View.OnClickListener {
        textView?.let {
            // The handler acts only while maxLines is 3 or less. For example, 7-line text animates
            // from 3 to 7, and later clicks do nothing until restoreExpand.
            if (it.maxLines <= MAX_VISIBLE_LINE_COUNT) {
                isExpandClicked = true
                it.movementMethod = LinkMovementMethod.getInstance()
                animateTextView(textView as TextView, it.lineCount)
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL

        // Inflating with this as the root attaches the children here, so the lookups below search
        // this view's own children.
        val view = View.inflate(context, R.layout.content_expandable_text, this)

        textView = view.findViewById(R.id.user_comment)
        expandView = view.findViewById(R.id.show_more_btn)

        textView?.setOnClickListener(mOnClickListener)
        expandView?.setOnClickListener(mOnClickListener)

        textView?.viewTreeObserver?.addOnPreDrawListener(onPreDrawListener)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ExpandableTextView)

            // A color of -1 is treated as unset, so a value equal to -1 (opaque white) leaves the
            // color from the layout.
            val textColor = a.getColor(1, -1)
            if (textColor != -1) {
                textView?.setTextColor(textColor)
            }

            val fontPath = a.getString(0)
            if (!fontPath.isNullOrEmpty()) {
                textView?.applyFontToTextView(fontPath)
            }

            val defaultTextSize = resources.getDimensionPixelSize(R.dimen.expandable_text_view_default_text_size)
            val textSize = a.getDimensionPixelSize(2, defaultTextSize).toFloat()
            // A size equal to the default dimen is not applied, so the size from the inflated
            // layout stays.
            if (textSize != defaultTextSize.toFloat()) {
                // The pixel size goes through px2sp because setTextSize(float) takes sp units.
                textView?.setTextSize(px2sp(context.resources, textSize))
            }

            a.recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        ObjectAnimator.ofInt(tv, MAX_LINES, numLines).setDuration(DURATION.toLong()).start()
    }

    /**
     * This always shows "show more" at first, but the next pre-draw hides it again if the text
     * fits in three lines.
     */
    fun restoreExpand() {
        isExpandClicked = false
        textView?.maxLines = MAX_VISIBLE_LINE_COUNT
        expandView?.visibility = View.VISIBLE
    }

    fun setText(text: String?) {
        textView?.text = text
        textView?.makeTextViewWithHyperlink()
        // Null text hides the whole component rather than showing an empty row.
        visibility = if (text == null) View.GONE else View.VISIBLE
    }
}
