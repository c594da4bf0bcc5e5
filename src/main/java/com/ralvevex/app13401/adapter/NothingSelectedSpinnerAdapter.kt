/*
 * Wraps another spinner adapter and puts one placeholder row at position 0, which shows the given
 * text while nothing is picked. Every other position maps to the wrapped adapter at position minus
 * EXTRA. Data set observers, stable ids and emptiness are all delegated to the wrapped adapter.
 * Row 0 is disabled so it can't be chosen from the dropdown, and every real row is restyled with
 * the same font, colour and text size.
 */
package com.ralvevex.app13401.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.dp2px

class NothingSelectedSpinnerAdapter : SpinnerAdapter, ListAdapter {

    /**
     * Wrapped adapter; its rows appear here shifted down by one.
     */
    private val adapter: SpinnerAdapter
    private val context: Context
    private val nothingSelectedLayout: Int
    /**
     * Layout for the placeholder row inside the dropdown; -1 means none was given.
     */
    private val nothingSelectedDropdownLayout: Int
    private val layoutInflater: LayoutInflater
    private val nothingText: String
    private val font: Typeface?

    constructor(spinnerAdapter: SpinnerAdapter, nothingSelectedLayout: Int, context: Context, nothingText: String) {
        adapter = spinnerAdapter
        this.nothingSelectedLayout = nothingSelectedLayout
        this.nothingSelectedDropdownLayout = -1
        this.context = context
        layoutInflater = LayoutInflater.from(context)
        this.nothingText = nothingText
        // Loaded once per adapter and reused for every row that is styled.
        font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }

    constructor(spinnerAdapter: SpinnerAdapter,
                nothingSelectedLayout: Int,
                nothingSelectedDropdownLayout: Int,
                context: Context,
                nothingText: String) {
        adapter = spinnerAdapter
        this.nothingSelectedLayout = nothingSelectedLayout
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout
        this.context = context
        layoutInflater = LayoutInflater.from(context)
        this.nothingText = nothingText
        font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val textView: TextView
        // Position 0 always inflates the placeholder layout anew, and that layout must contain a
        // TextView with id text1 or the cast fails.
        if (position == 0) {
            view = getNothingSelectedView(parent)
            textView = view.findViewById(android.R.id.text1) as TextView
            textView.text = nothingText
        } else {
            // null is passed instead of convertView because, with a single view type, a recycled
            // view could be the placeholder layout; this way the wrapped adapter never receives
            // one.
            view = adapter.getView(position - EXTRA, null, parent)
            textView = view.findViewById(android.R.id.text1) as TextView
        }
        // Only the left padding is zeroed; top, right and bottom keep the layout's own values.
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        textView.setTypeface(font)
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        textView.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val result: View
        if (position == 0) {
            // With the shorter constructor the -1 sentinel applies and row 0 becomes a bare View,
            // which leaves a blank entry at the top of the dropdown.
            if (nothingSelectedDropdownLayout == -1) {
                result = View(context)
            } else {
                result = getNothingSelectedDropdownView(parent)
            }
        } else {
            result = adapter.getDropDownView(position - EXTRA, null, parent)
            val textView = result.findViewById<TextView>(android.R.id.text1)
            textView.setTypeface(font)
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
            // Both sides get HORIZONTAL_PADDING passed through dp2px, while top and bottom reuse
            // the row's padding rather than the TextView's.
            textView.setPadding(dp2px(context.resources, HORIZONTAL_PADDING.toFloat()),
                    result.paddingTop,
                    dp2px(context.getResources(), HORIZONTAL_PADDING.toFloat()),
                    result.paddingBottom)
            textView.textSize = FONT_SIZE.toFloat()
        }
        return result
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter yields 0 rather than 1, so no placeholder row appears; 3
        // wrapped items give 4 rows.
        return if (count == 0) 0 else count + EXTRA
    }

    override fun getItem(position: Int): Any? {
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 yields -1 (0 - EXTRA). From 1 up, the wrapped id at position - 1 is returned,
        // so position 2 asks for wrapped item 1.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    /**
     * Both kinds of row share one view type, which is why convertView is never reused here.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Follows the wrapped adapter, matching getCount, which returns 0 only in that case.
     */
    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    /**
     * False because row 0 is disabled, which keeps the placeholder from being picked.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    companion object {

        /**
         * Offset between this adapter's positions and the wrapped adapter's.
         */
        private val EXTRA = 1
        private val HORIZONTAL_PADDING = 10
        private val FONT_SIZE = 14
    }

}
