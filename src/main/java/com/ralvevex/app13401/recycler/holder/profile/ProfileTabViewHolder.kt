/*
 * Binds one category tab of the profile screen. Icon, brand color and gradient come from the menu
 * controller, the title comes from a string array indexed by category type, and a click calls the
 * listener from the latest bind. The tab is then drawn as selected or default.
 */
package com.ralvevex.app13401.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.CategoryInformationModel
import com.ralvevex.app13401.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View,
                           private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * This is set only in bind, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    private val baseProfileTabView: BaseProfileTabView = root.findViewById(R.id.tab_item)
    /**
     * The titles are read once per holder instead of on every bind.
     */
    private val defaultTitles: Array<String> = root.resources.getStringArray(R.array.profile_category_titles)

    init {
        // The click handler is attached once but reads the field at click time, so it always calls
        // the listener from the most recent bind.
        baseProfileTabView.setOnClickListener { onCategoryClickedListener.invoke() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener

        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))

        // categoryType is used as an array index and must lie in 0 until defaultTitles.size: for
        // example, 2 picks the third title.
        val s = defaultTitles[categoryType]
        baseProfileTabView.setTitle(s)
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)

        // One of the two states is always applied, which resets any look left by a previous row.
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }
}
