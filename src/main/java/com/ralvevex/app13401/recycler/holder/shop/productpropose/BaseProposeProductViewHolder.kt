/*
 * Base holder for proposed-product list rows. It finds the image, name and price views once, when
 * the holder is built. bind stores the model, loads its picture with a placeholder and sets its
 * name. It then hands price display to showListProductPrices, passing the currency from
 * getValidCurrency and the prices-hidden setting. startFromLabelTv and propositionOldPriceTv are
 * nullable because findViewById returns null when a layout lacks them, and the price helper checks
 * both for null.
 */
package com.ralvevex.app13401.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13401.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13401.recycler.util.getValidCurrency
import com.ralvevex.app13401.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * lateinit, so a click that lands before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var additionalProduct: AdditionalProduct

    private val imageDownloader: ImageDownloader = menuController.imageDownloader
    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView? = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView? = root.findViewById(R.id.propositionOldPriceTv)

    init {
        // The product id is read when the click happens, so a recycled holder opens the item it
        // currently shows.
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.id)
        }
    }

    open fun bind(model: AdditionalProduct) {
        this.additionalProduct = model
        imageDownloader.downloadArtyGeekImage(proposedIv,
                model.productPicture(), R.drawable.image_placeholder)
        propositionNameTv.text = model.name
        val validCurrency = getValidCurrency(menuController)
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(isPricesHidden, model, validCurrency,
                startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
    }
}
