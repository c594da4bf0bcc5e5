/*
 * Lists cart item options in a RecyclerView, using one of two caller-supplied layouts: colour
 * options get a colour row and every other option type gets a text row. addAll replaces the whole
 * list and refreshes everything. The view type chosen in getItemViewType picks both the holder
 * class in onCreateViewHolder and the cast in onBindViewHolder, so those three methods must stay
 * in step.
 */
package com.ralvevex.app13401.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.model.shop.productdetails.option.OptionType
import com.ralvevex.app13401.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13401.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

class CartOptionRecyclerAdapter(private val textTypeLayoutId: Int,
                                private val colorTypeLayoutId: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    /**
     * Owned copy of the options: addAll copies the caller's items in, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val optionList = ArrayList<Option>()

    /**
     * Clears before adding, so each call replaces the contents; an empty list leaves the adapter
     * with no rows.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every listed OptionType without an else, so a new enum constant fails to
        // compile until it is mapped to a view type here.
        return when (optionList[position].type) {
            OptionType.COLOR -> COLOR_VIEW_TYPE

            OptionType.SIZE, OptionType.WEIGHT, OptionType.VOLUME, OptionType.DIAGONAL,
            OptionType.LENGTH, OptionType.WIDTH, OptionType.HEIGHT, OptionType.CUSTOM -> TEXT_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
            COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the option, so it matches the holder that onCreateViewHolder
        // built for that type.
        val viewType = getItemViewType(position)
        val option = optionList[position]
        if (viewType == TEXT_VIEW_TYPE) {
            (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
        } else if (viewType == COLOR_VIEW_TYPE) {
            (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
        }
    }

    override fun getItemCount() = optionList.size
}
