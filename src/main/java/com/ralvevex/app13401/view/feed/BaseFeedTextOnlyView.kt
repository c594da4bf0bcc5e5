/*
 * Fills a text-only card with the post's description through an expandable text view that is
 * looked up once in init.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.view.ExpandableTextView

/**
 * Base for feed cards that show the post text alone.
 */
abstract class BaseFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.setText(model.description)
        // Runs after the new text on every bind, once the base class has bound the shared parts of
        // the card.
        commentView.restoreExpand()
    }
}
