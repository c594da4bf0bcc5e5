/*
 * Adds a preview image to the category row. After the base bind sets the title and stores the
 * category, the category's image name, the subclass's placeholder drawable and the target
 * ImageView are passed to the menu controller's image downloader.
 */
package com.ralvevex.app13401.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {
    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    /**
     * Each subclass supplies a drawable resource id here, and it is read on every bind.
     */
    @get:DrawableRes
    abstract val placeholderDrawable: Int

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                placeholderDrawable, categoryPreviewImage)
    }
}
