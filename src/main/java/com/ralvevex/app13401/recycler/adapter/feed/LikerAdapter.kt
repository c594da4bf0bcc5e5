/*
 * Lists the users who liked a post, one LikerView built in code per row; add replaces the whole
 * list and rebinds it.
 */
package com.ralvevex.app13401.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.LikeModel
import com.ralvevex.app13401.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13401.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = ArrayList<LikeModel>()

    /**
     * Replaces rather than appends; apply returns the list, and notifyDataSetChanged resolves to
     * the adapter because ArrayList has no such method.
     */
    fun add(likes: List<LikeModel>) = this.likes.apply {
        clear()
        addAll(likes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LikerViewHolder(LikerView(parent.context), menuController)

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount() = likes.size
}
