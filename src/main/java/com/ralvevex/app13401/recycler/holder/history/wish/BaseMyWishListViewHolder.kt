/*
 * Binds a wished product row with its image, name and lowest price, and opens product details when
 * the row container is tapped. bind routes through the overridable initContent, which stores the
 * model before filling views so that subclass listeners and the tap handler act on it.
 */
package com.ralvevex.app13401.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.history.WishModel
import com.ralvevex.app13401.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(
        root: View,
        private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)
    /**
     * Set on each bind; the click listeners read it when clicked, so they use the model bound most
     * recently.
     */
    protected lateinit var wishModel: WishModel

    init {
        // Registered once per holder; the product id is read at click time, not captured here.
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(imageView, productPicture(model), R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    /**
     * priceView is cleared first and stays empty when prices are hidden, currency is null or
     * the list is empty.
     */
    private fun initPriceView(model: WishModel) {
        priceView.text = ""
        val currency = menuController.currency
        if (!menuController.appConfigStorage.appSettings.isPricesHidden && currency != null) {
            if (!model.prices.isEmpty()) {
                // For prices with values 12 and 9 and currency code "USD", the text becomes "9USD"
                // with no separator; the emptiness check above ensures minByOrNull finds an item.
                val lowestPrice = model.prices.minByOrNull { it.value }!!.value
                priceView.text = lowestPrice.toString() + currency.code
            }
        }
    }
}
