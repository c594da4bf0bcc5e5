/*
 * Pairs a title TextView with a RecyclerView, inflated into a vertical layout. Callers set the
 * title, then supply the list's layout manager and adapter through initRecycler.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.applyFontToTextView

class TitleListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mTitleTv: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    init {
        orientation = VERTICAL
        // Inflating with this view as the parent attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        val root = View.inflate(context, R.layout.item_title_recycler_layout, this)
        mTitleTv = root.findViewById(R.id.field_title)
        mRecyclerView = root.findViewById(R.id.field_recycler)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleListView)
            val fontFamily = attributes.getString(R.styleable.TitleListView_fontFamily)
            if (!fontFamily.isNullOrEmpty()) {
                mTitleTv?.let { applyFontToTextView(it, fontFamily) }
            }
            attributes.recycle()
        }
    }

    fun setTitle(title: String) {
        // An empty title is ignored, so the text set by the layout or by an earlier call stays.
        if (title.isNotEmpty())
            mTitleTv?.text = title
    }

    fun initRecycler(
        layoutManager: RecyclerView.LayoutManager,
        adapter: RecyclerView.Adapter<*>
    ) {
        // A fixed size tells RecyclerView that adapter content changes do not alter its own size.
        // Each call here is skipped if the recycler id was not found.
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = adapter
    }
}
