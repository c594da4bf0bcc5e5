/*
 * Displays time periods in a RecyclerView using a row layout supplied by the caller. The formatter
 * is set separately and handed to each holder just before that holder binds its period.
 */
package com.ralvevex.app13401.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.model.about.TimePeriod
import com.ralvevex.app13401.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours: MutableList<TimePeriod> = mutableListOf()
    /**
     * Must be set through setTimeFormatter before the first row binds, or onBindViewHolder throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder =
            WorkingHoursViewHolder(parent.inflate(itemLayoutId))

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // Given before bind so the holder formats this period with the current formatter.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int = workingHours.size

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)

        notifyDataSetChanged()
    }

    /**
     * Triggers no redraw. Rows already on screen keep the old formatter until they are bound
     * again.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}
