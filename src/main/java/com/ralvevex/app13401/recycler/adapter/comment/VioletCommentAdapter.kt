/*
 * Builds each comment row in code as a VioletCommentView instead of inflating a layout. It then
 * wraps the view in a VioletCommentViewHolder together with the menuController.
 */
package com.ralvevex.app13401.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13401.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13401.view.comment.VioletCommentView

class VioletCommentAdapter(
        menuController: MenuController
) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val commentView = VioletCommentView(parent.context)
        // No layout file supplies an id or layout params here, so the id and full-width,
        // content-height RecyclerView params are set by hand.
        commentView.id = R.id.commentView
        commentView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return VioletCommentViewHolder(commentView, menuController)
    }

}
