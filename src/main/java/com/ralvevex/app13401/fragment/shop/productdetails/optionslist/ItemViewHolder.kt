/*
 * Base holder for option rows: a subclass's bind calls super, which stores the option for the
 * click listener and maps its OptionState onto the checked and enabled flags.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.Checkable

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.OptionsTable
import com.ralvevex.app13401.model.shop.productdetails.option.Option

/**
 * Option row: its checkable button is checked for the selected option and disabled for an
 * unavailable one, and a tap hands the option to onClick.
 */
abstract class ItemViewHolder(root: View,
                              backgroundColors: ColorStateList,
                              onClick: (Option) -> (Unit))
    : RecyclerView.ViewHolder(root) {

    /**
     * R.id.button must be a Checkable view, since bind casts it. The tint list is set once here
     * and kept across binds.
     */
    private val stateView: View = root.findViewById<View>(R.id.button).apply {
        ViewCompat.setBackgroundTintList(this, backgroundColors)
    }

    private lateinit var optionModel: Option

    init {
        // The listener reads optionModel at tap time, so a rebound row passes its current option.
        // A tap before the first bind would throw, because the lateinit field is still unset.
        root.setOnClickListener { onClick(optionModel) }
    }

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        this.optionModel = optionModel
        (stateView as Checkable).isChecked = optionState == OptionsTable.OptionState.SELECTED
        // Disabling the whole row also stops its click listener from firing, so unavailable
        // options cannot be picked.
        val isAvailable = optionState != OptionsTable.OptionState.UNAVAILABLE
        stateView.isEnabled = isAvailable
        itemView.isEnabled = isAvailable
    }
}
