/*
 * Binds one like entry into a list row backed by a LikerView. The holder passes itself to the view
 * as the click listener, so a tap on the liker opens that liker's profile.
 */
package com.ralvevex.app13401.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.feed.LikeModel
import com.ralvevex.app13401.util.extension.model.feed.ownerId
import com.ralvevex.app13401.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * Construction fails with a ClassCastException if the row's root view is not a LikerView.
     */
    private val likerView: LikerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }

}
