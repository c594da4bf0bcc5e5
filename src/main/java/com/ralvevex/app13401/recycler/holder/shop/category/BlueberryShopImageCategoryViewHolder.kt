/*
 * Image category holder whose only addition to its base is the placeholder: the getter returns the
 * blueberry placeholder drawable resource, which is read on each bind.
 */
package com.ralvevex.app13401.recycler.holder.shop.category

import android.view.View
import androidx.annotation.DrawableRes
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController

class BlueberryShopImageCategoryViewHolder(itemView: View,
                                          menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    @get:DrawableRes
    override val placeholderDrawable: Int
        get() = R.drawable.ic_blueberry_placeholder

}
