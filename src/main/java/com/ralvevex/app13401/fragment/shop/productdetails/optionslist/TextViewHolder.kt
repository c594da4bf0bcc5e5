/*
 * Shows a text option as a button whose text colors are set once when the holder is built. Each
 * bind lets ItemViewHolder apply the option and its state first, then writes the option's value as
 * the label.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.OptionsTable
import com.ralvevex.app13401.model.shop.productdetails.option.Option

class TextViewHolder(root: View,
                     backgroundColors: ColorStateList,
                     textColors: ColorStateList,
                     onClick: (Option) -> (Unit))
    : ItemViewHolder(root, backgroundColors, onClick) {

    private val button: TextView = root.findViewById<TextView>(R.id.button).apply {
        setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }
}
