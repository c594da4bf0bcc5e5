/*
 * Subclass of the shared option row that adds a colour swatch, tinted after the base bind has set
 * the checked and enabled state.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View

import androidx.core.view.ViewCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.OptionsTable
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.util.parseColor

/**
 * Option row shown as a swatch of the colour that the option's value codes.
 */
class ColorViewHolder(root: View,
                      backgroundColors: ColorStateList,
                      onClick: (Option) -> (Unit))
    : ItemViewHolder(root, backgroundColors, onClick) {

    private val color: View = root.findViewById(R.id.color)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // The swatch is tinted rather than given a new background, and the colour comes from
        // parseColor over the option's value text.
        ViewCompat.setBackgroundTintList(color, ColorStateList.valueOf(parseColor(optionModel.value)))
    }
}
