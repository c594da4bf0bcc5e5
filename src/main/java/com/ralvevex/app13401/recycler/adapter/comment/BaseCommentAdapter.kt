/*
 * Keeps the comment rows and the id of the comment being edited, and passes both to each holder on
 * bind. Subclasses only create the holders. Each change to the list or the edit state is followed
 * by a notify call so the RecyclerView redraws.
 */
package com.ralvevex.app13401.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.comment.commentmodel.CommentModel
import com.ralvevex.app13401.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(
    protected val menuController: MenuController
) : RecyclerView.Adapter<BaseCommentViewHolder>() {


    protected val items = mutableListOf<CommentModel>()
    /**
     * Null means no comment is in edit mode; every holder gets this value so it can tell whether
     * its own comment is the one being edited.
     */
    private var editingCommentId: Int? = null

    fun isEmpty() = items.isEmpty()

    fun getLastCommentId(): Int {
        // An empty list gives 0 here instead of letting last() throw.
        if (items.isEmptyOrNullCollection()) {
            return 0
        }
        return items.last().id
    }

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no item has the id, so callers can branch with ?:. Clearing the edit state
     * also calls notifyDataSetChanged, which is what redraws the changed text.
     */
    fun edit(commentId: Int, newText: String): Unit? {
        val comment = items.find { it.id == commentId } ?: return null
        comment.text = newText
        updateEditingComment(null)
        return Unit
    }

    fun delete(comment: CommentModel): Unit? {
        val index = items.indexOf(comment).takeIf { it != -1 } ?: return null
        items.removeAt(index)
        notifyDataSetChanged()
        return Unit
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
