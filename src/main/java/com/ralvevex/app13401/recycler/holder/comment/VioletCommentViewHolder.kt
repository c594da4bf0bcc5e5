/*
 * Violet comment row whose root is itself the comment view, so the three-dots control is set on
 * containerView directly and shown only for the user's own comments that are not being edited.
 */
package com.ralvevex.app13401.recycler.holder.comment

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView,
                              menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {
    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        val isMyComment = (editingCommentId == null || model.id != editingCommentId) && isMyComment(model)
        containerView.setThreeDotsVisible(isMyComment)
    }
}
