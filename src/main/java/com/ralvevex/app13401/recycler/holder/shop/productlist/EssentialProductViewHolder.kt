/*
 * Renders a product list row. A click on the row root opens product details for the bound
 * product's id. A click on the price view, which carries the wish icon as its end drawable, posts
 * WishButtonClickedEvent on the default EventBus. bind syncs the model with the cart, then sets
 * the name, wish icon, prices, out-of-stock label and photo, and ends with super.bind for the
 * badge. Both listeners are set once in init and read the lateinit model, so they act on whatever
 * product was bound last.
 */
package com.ralvevex.app13401.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13401.model.shop.productdetails.product.productPicture
import com.ralvevex.app13401.recycler.util.getValidCurrency
import com.ralvevex.app13401.recycler.util.showListProductPrices
import com.ralvevex.app13401.util.preventMultipleClick
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(
        itemView: View,
        menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private val productName: TextView = itemView.findViewById(R.id.productName)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
    /**
     * Both drawables are loaded once per holder. bind uses the pressed one with !!, so a null from
     * getDrawable would throw there. The pressed one is recoloured with the brand colour on every
     * bind.
     */
    private val wishPressedDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The wish icon is drawn as the end drawable of the price view
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        // Cart synchronization runs first, before the model is stored or any of its fields are
        // shown.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model
        productName.text = model.name
        val brandColor = menuController.brandColor
        wishPressedDrawable!!.colorizeDrawable(brandColor)
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        // The relative variant places the icon at the end side, which is the left in right-to-left
        // layouts. Passing null for the other sides clears them.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        val currency = getValidCurrency(menuController)
        // The cast matches the helper's parameter type. This row also passes its start-from label,
        // so the helper can fill it.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, model as BaseProductModel, currency, startFromLabel, productPrice, oldPrice)
        // Visibility is set on every bind, so a recycled row never keeps a stale out-of-stock
        // label.
        outOfStock.visibleIf(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(), R.drawable.ic_blueberry_placeholder, productPhoto)
        super.bind(model)
    }

    private fun onProductClicked() {
        val navigationController = menuController.navigationController
        navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        // The clicked view is handed to preventMultipleClick before the event is posted.
        preventMultipleClick(it)
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
