package com.ralvevex.app13401.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.AppProfile
import com.ralvevex.app13401.model.account.CategoryInformationModel
import com.ralvevex.app13401.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13401.util.extension.android.inflate

/**
 * The profile's tab strip: one tab per added category, with the counter the profile gives for it
 * (0 when it gives none); a tapped tab becomes the chosen one and its position goes to onTabClicked.
 */
class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onTabClicked: (Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    private val categories = mutableListOf<CategoryInformationModel>()
    private var chosenPosition = RecyclerView.NO_POSITION

    fun addCategory(categoryType: Int) {
        categories.add(appProfile.categoriesInformation.firstOrNull { it.categoryType == categoryType }
                ?: CategoryInformationModel(categoryType, 0))
        notifyItemInserted(categories.size - 1)
    }

    /** The position of the category's tab, -1 when it has none. */
    fun positionOf(categoryType: Int) = categories.indexOfFirst { it.categoryType == categoryType }

    fun setLastChosenPosition(position: Int) {
        chosenPosition = position
        notifyDataSetChanged()
    }

    /**
     * Counts one item of the category less; a category without a tab is left alone.
     */
    fun decreaseCounter(categoryType: Int) {
        val position = categories.indexOfFirst { it.categoryType == categoryType }
        if (position == -1) return
        val category = categories[position]
        categories[position] = category.copy(counter = maxOf(category.counter - 1, 0))
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(categories[position], position == chosenPosition) {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) {
                setLastChosenPosition(clickedPosition)
                onTabClicked(clickedPosition)
            }
        }
    }

    override fun getItemCount() = categories.size
}
