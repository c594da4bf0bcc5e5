/*
 * Month calendar view that lets callers set a font on the month title in its header.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.ralvevex.app13401.util.applyFontToTextView

/**
 * The events calendar: a month calendar whose header (the month's title) can take a font of the
 * app's own.
 */
class EventCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : MaterialCalendarView(context, attrs) {

    /**
     * The calendar keeps its header title to itself; the font is applied to that view.
     */
    fun setHeaderTextTypeFace(fontPath: String) {
        // The title is a private field declared on MaterialCalendarView, so it is read by
        // reflection on that class; if the field is missing or is not a TextView, the call throws.
        val title = MaterialCalendarView::class.java.getDeclaredField("title").run {
            isAccessible = true
            get(this@EventCalendarView) as TextView
        }
        applyFontToTextView(title, fontPath)
    }
}
