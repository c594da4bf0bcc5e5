/*
 * Creates comment holders by inflating the item_comment_substance layout without attaching it to
 * the parent. Each holder gets the shared menuController passed to the base adapter.
 */
package com.ralvevex.app13401.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(
    menuController: MenuController
) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_substance, parent, false)
        return SubstanceCommentViewHolder(view, menuController)
    }

}
