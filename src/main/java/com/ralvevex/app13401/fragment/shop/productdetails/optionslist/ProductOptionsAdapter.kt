/*
 * Flattens an OptionsTable into one list for a RecyclerView, where each group name, in sorted
 * order, gets a null title marker followed by that group's options. getItemViewType turns each
 * entry into a title, color or text row, and onBindViewHolder fills each option row with its state
 * from the table. A click toggles the option in the table and rebinds all rows. The color lists
 * are built lazily from the attached RecyclerView's context, so onAttachedToRecyclerView must run
 * before the first option holder is created.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.OptionsTable
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.option.Option
import com.ralvevex.app13401.model.shop.productdetails.option.OptionType
import com.ralvevex.app13401.util.dp2px
import com.ralvevex.app13401.util.extension.android.inflate

class ProductOptionsAdapter(private val optionsTable: OptionsTable,
                            menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Lazy because recyclerView is only set in onAttachedToRecyclerView, and the first read comes
     * when an option holder is created.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }
    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }
    /**
     * Template fonts and the title margin are read once, at construction.
     */
    private val optionFont = menuController.shopTemplate.getTextOptionFont()
    private val titleFont = menuController.shopTemplate.getOptionTitleFont()
    private val titleMarginTopDp = menuController.shopTemplate.getOptionTitleMarginTopDp()

    /**
     * Every row is rebound after a toggle so each one reads its current state back from
     * getOptionState.
     */
    private val onItemClickListener: (Option) -> Unit = { optionModel: Option ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    private val titles: List<String> = optionsTable.nameToCardinal.keys.toMutableList().apply {
        sort()
    }

    // A null entry marks a group title, followed by that group's options
    private val indexToOption: List<Option?>

    init {
        // For example, groups Size (3 options) and Color (2) sort to Color, Size and give [null,
        // c1, c2, null, s1, s2, s3], so getItemCount is 7.
        indexToOption = mutableListOf<Option?>().apply {
            titles.forEach { title ->
                add(null)
                optionsTable.nameToCardinal.getValue(title).forEach {
                    add(it)
                }
            }
        }
    }

    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }

    var maxSpanCount = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TITLE -> {
                val textView = parent.inflate(R.layout.item_product_option_group_title) as TextView
                textView.typeface = ResourcesCompat.getFont(parent.context, titleFont)

                val lp = textView.layoutParams as ViewGroup.MarginLayoutParams
                // The template gives the gap in dp, and dp2px converts it to pixels for the
                // margin.
                lp.topMargin = dp2px(parent.resources, titleMarginTopDp)
                TitleViewHolder(textView)
            }
            OPTION_TEXT -> {
                val root = createTextOptionView(parent)
                TextViewHolder(root, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR ->
                ColorViewHolder(parent.inflate(R.layout.item_product_option_color), backgroundColors, onItemClickListener)
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val textView = parent.inflate(R.layout.item_product_option_text) as TextView
        textView.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return textView
    }

    override fun getItemCount(): Int {
        return indexToOption.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry is a title; otherwise the option's type picks the color layout, and every
        // non-color type is shown as text.
        val currentItem = indexToOption[position]
        return when {
            currentItem == null -> TITLE
            currentItem.type == OptionType.COLOR -> OPTION_COLOR
            currentItem.type == OptionType.COLOR -> throw IllegalStateException()
            else -> OPTION_TEXT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = indexToOption[position]
        // A title shows the name of the option right after it, so each group needs at least one
        // option; option holders get the entry plus its state from the table.
        when (holder) {
            is TitleViewHolder -> holder.bind(
                indexToOption[position + 1]!!.name)
            is ItemViewHolder -> holder.bind(currentItem!!, optionsTable.getOptionState(currentItem))
        }
    }

    /**
     * Both read straight through to the table, so they reflect the latest toggles.
     */
    val selectedDimension: Dimension
        get() = optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * Returns null at title positions.
     */
    fun getItem(position: Int) = indexToOption[position]
}
