/*
 * Fills one purchased-product row with its image, title, price and a quantity line from a
 * PurchaseAppProduct.
 */
package com.ralvevex.app13401.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.PurchaseAppProduct
import com.ralvevex.app13401.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        val imageDownloader = menuController.imageDownloader
        // The placeholder image comes from the controller's main template, not from a fixed
        // drawable.
        imageDownloader.downloadArtyGeekImage(ingredientImage,
                model.imageName, menuController.mainTemplate.getPlaceholderImage())

        ingredientTitle.text = model.name
        // Here formatPrice is called as an extension on the model's currency, unlike the
        // two-argument form used elsewhere.
        ingredientPrice.text = model.currency.formatPrice(model.price)
        // The amount fills the format argument of Q_TY_WITH_NUMBER, so an amount of 3 is inserted
        // into that localized quantity string.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
