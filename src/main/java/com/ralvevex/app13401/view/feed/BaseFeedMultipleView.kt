/*
 * Binds a feed item with several attachments as an expandable comment above a collage view. init()
 * finds the views and sets ogiView. bindModel, after the base binding, gives the collage the menu
 * controller before its attachments.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.view.ExpandableTextView
import com.ralvevex.app13401.view.collage.BaseCollageView

abstract class BaseFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The view is looked up as a plain View and then cast, so a layout whose collage_view is
        // not a BaseCollageView fails here with a cast exception.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.setText(model.description)
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
