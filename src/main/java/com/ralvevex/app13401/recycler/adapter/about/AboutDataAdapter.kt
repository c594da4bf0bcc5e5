/*
 * Shows a list of app data models in a RecyclerView, each row inflated from the layout that the
 * menu controller's main template names and given the section click callback. addAll swaps in a
 * whole new list and redraws every row, so callers pass the full set each time rather than single
 * changes.
 */
package com.ralvevex.app13401.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.about.appdata.AppDataModel
import com.ralvevex.app13401.model.about.appdata.SectionType
import com.ralvevex.app13401.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: (SectionType) -> Unit)
    : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * Owned by the adapter: addAll copies the caller's elements in, so later edits to the caller's
     * list are not shown until addAll runs again.
     */
    private val appDataModels: MutableList<AppDataModel> = mutableListOf()

    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    /**
     * viewType is ignored, so every row uses the same template layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(
                parent.inflate(menuController.mainTemplate.getAppDataLayoutId()),
                onSectionClicked
        )
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount(): Int = appDataModels.size

}
