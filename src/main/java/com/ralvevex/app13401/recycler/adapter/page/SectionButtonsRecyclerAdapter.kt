/*
 * Lists a section's buttons either as button-style links or as text links. addAll replaces the
 * list and refreshes it. getItemViewType picks the row type from one flag, so every row gets the
 * same type. onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the
 * holder back by asking for the type again. The text-link layout id comes from the
 * MenuController's main template, while the button layout is fixed.
 */
package com.ralvevex.app13401.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.addon.ButtonsItem
import com.ralvevex.app13401.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13401.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * One view type applies to every row at a time, chosen by isShowButtonsAsLinks, so rows are never
 * mixed.
 */
class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set this before rows are created or before calling addAll, so that the refresh in addAll
     * recreates holders of the matching type.
     */
    internal var isShowButtonsAsLinks: Boolean = false
    private val buttonsList: MutableList<ButtonsItem> = mutableListOf()

    /**
     * Despite its name, this replaces the contents rather than appending: the list is cleared
     * first, so passing an empty list leaves no rows.
     */
    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 0 and 1 reach here because getItemViewType returns nothing else; any other value
        // throws IllegalArgumentException.
        when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> return ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            TEXT_LINK_VIEW_TYPE -> return ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return buttonsList.size
    }

    /**
     * The casts hold only while the view type is unchanged between create and bind; toggling
     * isShowButtonsAsLinks without a refresh can fail them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is read again from the flag rather than taken from the holder, so a row is
        // bound according to the flag's current value.
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    /**
     * The position is ignored. For example, with the flag true, positions 0 through 4 all return 1
     * (TEXT_LINK_VIEW_TYPE).
     */
    override fun getItemViewType(position: Int): Int {
        return if (isShowButtonsAsLinks) TEXT_LINK_VIEW_TYPE else BUTTON_LINK_VIEW_TYPE
    }

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }

}
