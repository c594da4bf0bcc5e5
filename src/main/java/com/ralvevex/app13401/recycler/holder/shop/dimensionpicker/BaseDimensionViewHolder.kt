/*
 * Common type for the dimension picker rows, so text rows and color rows are each bound with an
 * option and its selected state.
 */
package com.ralvevex.app13401.recycler.holder.shop.dimensionpicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(option: Option, isSelected: Boolean)
}
