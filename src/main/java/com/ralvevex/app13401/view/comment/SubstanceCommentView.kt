/*
 * Adds a three-dots menu to the base comment row. setData first runs the base binding, then gives
 * the menu button a listener that builds a popup with Edit and Delete. Each choice posts an event
 * carrying the comment model to the default EventBus, so any registered subscriber handles the
 * change. Whether the button shows is set separately through setThreeDotsVisible.
 */
package com.ralvevex.app13401.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13401.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    /**
     * The comment_layout_substance layout must contain a view with the id menu_button.
     */
    private val threeDotsMenuView by view<View>(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData call, so the popup always acts on the latest
        // model; a new popup is built on each tap.
        threeDotsMenuView.setOnClickListener { v ->
            PopupMenu(v.context, v).apply {
                // Returning true marks the menu click as handled.
                menu.add(R.string.EDIT).setOnMenuItemClickListener { editComment(model); true }
                menu.add(R.string.DELETE).setOnMenuItemClickListener { deleteComment(model); true }
                show()
            }
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) = threeDotsMenuView.visibleIf(threeDotsVisible)

    private fun editComment(model: CommentModel) = EventBus.getDefault().post(CommentEditEvent(model))

    private fun deleteComment(model: CommentModel) = EventBus.getDefault().post(CommentDeleteEvent(model))
}
