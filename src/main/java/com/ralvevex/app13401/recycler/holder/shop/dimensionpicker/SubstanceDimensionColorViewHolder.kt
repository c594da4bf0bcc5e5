/*
 * Shows only a color swatch for an option, with no name and no divider, and does not use
 * isSelected. A value of #ffffff in any letter case gets the white circle drawable. Other values
 * are parsed with Color.parseColor and tint the normal circle drawable, which is then shown.
 */
package com.ralvevex.app13401.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    /**
     * This is loaded once per holder and only read in bind, where it is tinted again for each
     * option.
     */
    private var circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val value = option.value
        if (value.equals(WHITE_COLOR, ignoreCase = true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).apply {
                setImageDrawable(circularWhiteBackgroundDrawable)
            }
        }
        else {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as an empty value, so the value must be a form like "#ff0000".
            colorizeDrawable(circularBackgroundDrawable!!, Color.parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).apply {
                setImageDrawable(circularBackgroundDrawable)
            }
        }
    }

}
