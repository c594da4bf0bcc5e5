/*
 * Binds a feed item that carries a product, showing its name, price text, first image and a buy
 * button. The view is the click listener for both the photo and the buy button, and onClick opens
 * product details using feedModel at tap time. bindModel reads the currency and the hide-prices
 * setting through menuController and passes them to showListProductPrices. Subclasses supply the
 * placeholder drawable and adjust the buy button on every bind.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.recycler.util.getValidCurrency
import com.ralvevex.app13401.recycler.util.showListProductPrices

abstract class BaseFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr),
        View.OnClickListener {

    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val validCurrency = getValidCurrency(menuController)
        val isPricesHiddenSettings = menuController.appConfigStorage.appSettings.isPricesHidden
        // A product item without productModel throws NullPointerException here.
        val productModel = model.productModel!!
        showListProductPrices(isPricesHiddenSettings, productModel, validCurrency, null, productPrice, null)
        productName.text = productModel.name
        // With no files the image name is the empty string, which also selects FIT_CENTER below.
        val image = productModel.files.firstOrNull()?.imageName ?: ""
        menuController.imageDownloader.downloadArtyGeekImage(photoView, image, getPlaceholderId())
        // INVISIBLE rather than GONE keeps the button's space in the layout for deleted products.
        buyProductButton.visibility = if (productModel.isDeleted) View.INVISIBLE else View.VISIBLE
        photoView.scaleType = if (image.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Both registered views take the same branch, and any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy -> {
                // Deleted products have no details page
                if (!feedModel.productModel!!.isDeleted)
                    menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int

    protected abstract fun initBuyButton(buyButton: TextView)
}
