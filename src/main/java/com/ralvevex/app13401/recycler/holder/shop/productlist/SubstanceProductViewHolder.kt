/*
 * This alternative product list row looks its views up by id on every bind instead of keeping
 * fields for them. A click on the row root opens product details, and the like button posts
 * WishButtonClickedEvent on the default EventBus. Unlike the essential row, it does not
 * synchronize with the cart and passes no start-from label to the price helper.
 */
package com.ralvevex.app13401.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder (
        itemView: View,
        menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        this.model = model
        (itemView.findViewById<View>(R.id.productName) as TextView).text = model.name
        // The icon resource is chosen again on every bind, so a recycled row shows the current
        // wish state.
        val drawable = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
        (itemView.findViewById<View>(R.id.likeButton) as ImageView).setImageResource(drawable)
        val currency = getValidCurrency(menuController)
        // The null start-from label means the helper gets only the price and old-price views here.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, model as BaseProductModel, currency, null, itemView.findViewById(R.id.productPrice), itemView.findViewById(R.id.oldPrice))
        (itemView.findViewById<View>(R.id.outOfStock) as TextView).visibleIf(model.isOutOfStock())
        // The photo view is cast to RoundedImageView, so the layout must use that type or the cast
        // throws.
        menuController.imageDownloader.downloadArtyGeekImage(
                itemView.findViewById<View>(R.id.productPhoto) as RoundedImageView,
                model.productPicture(),
                R.drawable.ic_substance_placeholder)
        // The base class adds the discount badge after this row's own views are filled.
        super.bind(model)
    }

    private fun onProductClicked() {
        val navigationController = menuController.navigationController
        navigationController.goProductDetails(model.id)
    }

    /**
     * The listener reads the lateinit model, so a click before the first bind would throw.
     */
    private fun onWishListClicked(it: View) {
        preventMultipleClick(it)
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    companion object {
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
}
