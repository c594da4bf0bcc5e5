/*
 * Common base for comment row holders. bind finds the comment view and gives it the image
 * downloader, the menu controller and then the model, and subclasses add owner-only controls
 * through isMyComment.
 */
package com.ralvevex.app13401.recycler.holder.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    open fun bind(model: CommentModel, editingCommentId: Int?) {
        val view: BaseCommentView = root.findViewById(R.id.commentView)

        view.setImageDownloader(menuController.imageDownloader)
        view.setMenuView(menuController)
        view.setData(model)
    }

    /**
     * A comment with no owner compares null against the logged user id.
     */
    protected fun isMyComment(model: CommentModel) = model.commentOwner?.id == menuController.loggedUserId
}
