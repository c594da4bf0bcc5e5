/*
 * Shows text collapsed to three lines, with an arrow that toggles expansion. Tapping the text or
 * the arrow runs one shared listener. The listener reads the current maxLines to choose a
 * direction, animates maxLines with an ObjectAnimator, and swaps the arrow icon to match.
 */
package com.ralvevex.app13401.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.applyFontToTextView
import com.ralvevex.app13401.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class ReverseExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        private val MAX_VISIBLE_LINE_COUNT = 3
        private val DURATION = 100
        /**
         * Property name for ObjectAnimator, which drives the TextView's setMaxLines while the
         * animation runs.
         */
        private val MAX_LINES = "maxLines"
    }

    private val textView: NoScrollTextView by view(R.id.user_comment)
    private val showMoreArrow: ImageView by view(R.id.show_more_btn)

    private val onClickListener = View.OnClickListener {
        // Expands when maxLines is at most 3. With 8 lines of text, it animates maxLines from its
        // current value to 8 over 100 ms. Otherwise it animates back to 3.
        if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
            animateTextView(textView, textView.lineCount)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up))
        } else {
            animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down))
        }
    }

    init {
        LinearLayout.inflate(context, R.layout.content_reverse_expandable_text, this)
        orientation = VERTICAL

        textView.setOnClickListener(onClickListener)
        showMoreArrow.setOnClickListener(onClickListener)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
            // A value of -1 marks an absent textColor attribute, which leaves the layout's color
            // in place.
            val textColor = attributes.getColor(R.styleable.ExpandableTextView_textColor, -1)
            if (textColor != -1) {
                textView.setTextColor(textColor)
            }

            val fontFamily = attributes.getString(R.styleable.ExpandableTextView_fontFamily)
            if (fontFamily != null) {
                applyFontToTextView(textView, fontFamily)
            }
            // Recycled only after both attributes are read, which releases the TypedArray.
            attributes.recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        ObjectAnimator.ofInt(tv, MAX_LINES, numLines).setDuration(DURATION.toLong()).start()
    }

    fun setText(text: String?) {
        textView.setText(text)
        textView.makeTextViewWithHyperlink()
        visibleIf(text != null)
    }
}
