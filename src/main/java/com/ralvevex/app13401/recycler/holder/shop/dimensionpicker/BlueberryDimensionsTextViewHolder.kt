/*
 * Shows one option as two text fields, its name and its raw value, and hides the divider under the
 * row while the option is selected.
 */
package com.ralvevex.app13401.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.util.extension.android.visibleIf

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {
    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).apply {
            text = option.name
        }
        val value = option.value
        itemView.findViewById<TextView>(R.id.dimensionValueTv).apply {
            text = value
        }

        // The visibility is set on every bind, so a recycled row that was selected shows its
        // divider again when bound as unselected.
        itemView.findViewById<View>(R.id.itemDivider).apply {
            visibleIf(!isSelected)
        }
    }
}
