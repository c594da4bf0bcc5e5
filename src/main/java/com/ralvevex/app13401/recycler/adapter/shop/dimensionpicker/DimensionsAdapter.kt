/*
 * Shows a product's dimension options as rows, using one live list both as the rows and as the
 * current selection. The shop template builds each row's holder, and an option's type picks the
 * text or color row type. Callers fill the list through addAll, merge in earlier choices through
 * setPreviousSelectedOptions, and toggle single options through addOrRemoveOption, which does not
 * notify, so the caller must refresh the view afterwards.
 */
package com.ralvevex.app13401.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.model.shop.DimensionsModel
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.model.shop.productdetails.option.OptionType
import com.ralvevex.app13401.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }

    /**
     * Holds the options that are shown and selected; the position of each row is its index here.
     */
    private val selectedOptions: ArrayList<Option> = ArrayList()

    /**
     * Returns the same list object, not a copy, so a caller that changes it also changes what the
     * adapter shows.
     */
    fun getSelectedOptions() = selectedOptions

    /**
     * Clears the list before adding, so the given options replace the old ones rather than being
     * appended.
     */
    fun addAll(optionList: List<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        this.notifyDataSetChanged()
    }

    /**
     * For each dimension, marks as SELECTED each kept option that appears in that dimension's
     * options and shares a value with one of them. When isUpdateSelected is true, it refreshes the
     * whole list once for every dimension processed.
     */
    fun setPreviousSelectedOptions(availableDimensionValues: List<DimensionsModel>, isUpdateSelected: Boolean) {
        availableDimensionValues.forEach {
            val newDimensions = it.options
            selectedOptions.filter {
                newDimensions.contains(it)
            }.forEach {
                val previousSelectedOption = it
                if (newDimensions.firstOrNull {
                    it.value == previousSelectedOption.value
                } != null) {
                    previousSelectedOption.pickerValueState = PickerValueState.SELECTED
                }
            }
            if (isUpdateSelected) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Here isSelected is the option's state before the tap, so true removes it and false adds it
     * through cleverAdd.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            cleverAdd(option)
        }
    }

    // Replaces any selected option of the same name with the new one
    private fun cleverAdd(optionToAdd: Option) {
        // Collects the matches first, so the list is not changed while the filter walks it; for
        // example, choosing size L after size M leaves only L for that name.
        val optionsToRemove = selectedOptions.filter { it.name == optionToAdd.name }
        selectedOptions.removeAll(optionsToRemove)
        selectedOptions.add(optionToAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(layoutInflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(layoutInflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // Tells the holder whether it is drawing the final row.
        val positionIsLast = position == itemCount - 1
        val baseDimension = selectedOptions[position]
        when (itemViewType) {
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(baseDimension, positionIsLast)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(baseDimension, positionIsLast)
        }
    }

    /**
     * Text and color rows differ only in the holder the template builds, and both are bound
     * through the same BaseDimensionViewHolder call.
     */
    override fun getItemViewType(position: Int): Int {
        // This when is an expression over the enum, so it must cover every OptionType, and a new
        // type will not compile until it is mapped here.
        return when (selectedOptions[position].type) {
            OptionType.SIZE, OptionType.WIDTH, OptionType.CUSTOM, OptionType.HEIGHT, OptionType.LENGTH,
            OptionType.VOLUME, OptionType.WEIGHT, OptionType.DIAGONAL -> VIEW_TYPE_TEXT
            OptionType.COLOR -> VIEW_TYPE_COLOR
        }
    }

    override fun getItemCount(): Int {
        return selectedOptions.size
    }

}
