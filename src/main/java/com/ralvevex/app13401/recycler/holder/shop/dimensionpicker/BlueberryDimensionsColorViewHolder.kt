/*
 * Shows one option as a name and a color swatch in a circular image. A value equal to #ffffff in
 * any letter case gets a separate white circle drawable. Any other value is parsed with
 * parseColor, tints the holder's normal circle drawable through colorizeDrawable, and that
 * drawable is shown. The divider under the row is hidden while the option is selected.
 */
package com.ralvevex.app13401.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.parseColor
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {
    /**
     * Both drawables are loaded once per holder, and the normal one is reused and passed to
     * colorizeDrawable again on each bind instead of being loaded anew.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).apply {
            text = option.name
        }
        val value = option.value
        // The case is ignored, so both "#FFFFFF" and "#ffffff" take the white drawable.
        if (value.equals(WHITE_COLOR, ignoreCase = true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).apply {
                setImageDrawable(circularWhiteBackgroundDrawable)
            }
        }
        else {
            Timber.d("ColorTag%s", value)
            // The !! throws NullPointerException if getDrawable returned null for the resource.
            colorizeDrawable(circularBackgroundDrawable!!, parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).apply {
                setImageDrawable(circularBackgroundDrawable)
            }
        }

        // The divider is set on every bind, so a recycled row that was selected gets it back when
        // bound as unselected.
        itemView.findViewById<View>(R.id.itemDivider).apply {
            visibleIf(!isSelected)
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

}
