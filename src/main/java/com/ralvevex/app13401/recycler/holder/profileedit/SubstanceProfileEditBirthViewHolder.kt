/*
 * Shows one text value in a recycler row and toggles a selection marker beside it.
 */
package com.ralvevex.app13401.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visibleIf

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root){

    private val dataView by view<TextView>(R.id.data)
    private val selectedView by view<ImageView>(R.id.selected_view)

    /**
     * The marker is shown only when isSelected is true, so every rebind of a recycled row sets it
     * again.
     */
    fun bind(value: CharSequence, isSelected: Boolean){
        dataView.text = value
        selectedView.visibleIf(isSelected)
    }
}
