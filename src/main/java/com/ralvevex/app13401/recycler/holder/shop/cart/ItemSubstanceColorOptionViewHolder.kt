/*
 * Shows one Option as a name with a colour swatch, parsing option.value as a colour string. A
 * white swatch gets a black border one unit wide, and every other colour gets a zero-width border.
 */
package com.ralvevex.app13401.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import kotlinx.android.synthetic.main.item_color_option_substance.view.*

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        private const val BORDER_WIDTH = 1
    }

    fun bind(option: Option) {
        itemView.apply {
            optionNameTv.text = option.name
            // This is an exact string match, so "#FFFFFF" or "#fff" does not match and gets no
            // border.
            if (option.value == WHITE_COLOR) {
                setupColorBorder(BORDER_WIDTH, Color.BLACK, itemView)
            } else {
                setupColorBorder(0, Color.WHITE, itemView)
            }
            // Color.parseColor throws IllegalArgumentException if the value cannot be parsed.
            dimensionColor.colorizeBackgroundShape(Color.parseColor(option.value))
        }
    }

    // Both branches set the width and the colour, so a recycled holder loses a border left by an
    // earlier white option.
    private fun setupColorBorder(borderWidth: Int, borderColor: Int, itemView: View) {
        itemView.apply {
            dimensionColor.borderWidth = borderWidth
            dimensionColor.borderColor = borderColor
        }
    }
}
