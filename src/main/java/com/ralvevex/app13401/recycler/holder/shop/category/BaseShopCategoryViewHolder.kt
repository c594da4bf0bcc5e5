/*
 * Base holder for a shop category row. bind stores the category and shows its name. A click
 * anywhere on the row root asks the menu controller's navigation controller to open the stored
 * category.
 */
package com.ralvevex.app13401.recycler.holder.shop.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.activity.menu.NavigationController
import com.ralvevex.app13401.model.shop.ShopCategoryModel
import com.ralvevex.app13401.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is set only by bind, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var category: ShopCategoryModel

    private val title by view<TextView>(R.id.category_title_tv)

    /**
     * The listener is attached once at construction and reads the category field when clicked, so
     * it opens whichever category was bound last.
     */
    init {
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        val navigationController: NavigationController = menuController.navigationController
        navigationController.goShopCategory(category)
    }
}
