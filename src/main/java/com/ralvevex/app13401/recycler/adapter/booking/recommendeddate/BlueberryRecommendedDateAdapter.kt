/*
 * Keeps its own copy of the dates and the position of the selected row. The host calls selectItem,
 * which redraws only the old and the new row. setRecommendedDates replaces the list, clears the
 * selection and redraws every row.
 */
package com.ralvevex.app13401.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.RecommendedDate
import com.ralvevex.app13401.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

/**
 * The days the server recommends, with at most one selected; a tap is reported to the listener,
 * which selects it.
 */
class BlueberryRecommendedDateAdapter(
    private val menuController: MenuController,
    private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }

    private val recommendedDates = mutableListOf<RecommendedDate>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlueberryRecommendedDateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false),
            menuController)

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // Whether a row looks selected is read from lastSelectedPosition at bind time, so a row
        // changes its look only when it is notified.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Reads the position at tap time, because the bound position can be stale after
            // changes. NO_POSITION means the row has no current place, and the tap is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[adapterPosition],
                    adapterPosition)
        }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        // Positions from the old list mean nothing in the new one, so the selection is dropped.
        lastSelectedPosition = NO_SELECTED_POSITION
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // The old row is notified first so it redraws unselected, then the new one. Selecting the
        // same position again notifies that row twice.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
        notifyItemChanged(position)
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
