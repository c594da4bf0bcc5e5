/*
 * Shows a list of text rows with at most one highlighted as selected. A tap highlights the tapped
 * row and then reports its position to the listener given at construction. The selection is kept
 * only as an index, so replacing the rows with setItems neither moves nor clears it.
 */
package com.ralvevex.app13401.recycler.adapter.profileedit

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(
        private val onProfileEditBirthClickListener: (position: Int) -> Unit) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    /**
     * Index of the highlighted row. It starts at the no-selection value -1, which never equals a
     * bound position, so no row starts out highlighted.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items: MutableList<CharSequence> = ArrayList()

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder =
            SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        // The click listener is set again on every bind, so it carries the position this holder
        // currently shows.
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        // Both the new row and the previous row are redrawn so the old highlight disappears; for
        // example, moving from 2 to 5 rebinds rows 5 and 2.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
