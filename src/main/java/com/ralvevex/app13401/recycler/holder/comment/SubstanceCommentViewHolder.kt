/*
 * Substance comment row that shows the comment view's three-dots control only on the user's own
 * comments and hides it on the one being edited.
 */
package com.ralvevex.app13401.recycler.holder.comment

import android.view.View

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View, menuController: MenuController) :
    BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // With editingCommentId 5, comment 5 hides its dots and the user's other comments show
        // theirs.
        val isMyComment = (editingCommentId == null || model.id != editingCommentId) && isMyComment(model)
        containerView.findViewById<SubstanceCommentView>(R.id.commentView).setThreeDotsVisible(isMyComment)
    }
}
