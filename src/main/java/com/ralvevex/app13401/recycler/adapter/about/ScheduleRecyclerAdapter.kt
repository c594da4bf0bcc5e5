/*
 * Lists daily schedule rows in a RecyclerView, inflating each row from the main template's
 * schedule layout. addAll replaces the full list and redraws all rows.
 */
package com.ralvevex.app13401.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.about.DailySchedule
import com.ralvevex.app13401.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = mutableListOf<DailySchedule>()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList += dailyScheduleList

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(
            parent.inflate(menuController.mainTemplate.getScheduleLayoutId())
        )
    }

    /**
     * The formatter is read from the app config storage on every bind and not stored here, so a
     * changed time format applies to any row bound after the change.
     */
    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        holder.bind(dailyScheduleList[position], menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount(): Int = dailyScheduleList.size
}
