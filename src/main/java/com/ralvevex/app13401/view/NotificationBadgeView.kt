/*
 * Text view that paints a count on a rounded, coloured background; setting notificationCount
 * rewrites the text and setting badgeColor recolours the drawable.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Round badge with a count in it, in the badge colour.
 */
class NotificationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    /**
     * A radius far above half the height makes both ends semicircles, so a wider count reads as a
     * pill.
     */
    private val badge = GradientDrawable().apply { cornerRadius = 1000f }

    var notificationCount: Int = 0
        set(value) {
            field = value
            // Counts above the cap are clipped, e.g. 150 shows 99+, while 99 shows as it is.
            text = if (value > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else value.toString()
        }

    var badgeColor: Int = 0
        set(value) {
            field = value
            badge.setColor(value)
            invalidate()
        }

    init {
        gravity = Gravity.CENTER
        val size = (20 * resources.displayMetrics.density).toInt()
        minWidth = size
        minHeight = size
        val padding = size / 4
        setPadding(padding, 0, padding, 0)
        background = badge
    }

    companion object {
        private const val MAX_SHOWN_COUNT = 99
    }
}
