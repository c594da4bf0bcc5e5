/*
 * Writes product prices into list rows and detail screens in a chosen currency. Each public entry
 * first checks whether prices are hidden and, if so, hides only the price view and returns.
 * Otherwise it picks a price source, either a dimension or the product itself. A discounted source
 * goes to updateDiscountPrice, which shows the struck-through original next to the discounted
 * price. A plain source shows a single price and hides the old-price view. getValidCurrency
 * supplies the currency for the detail path and for the list holders.
 */
package com.ralvevex.app13401.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.Discountable
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency,
                          startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    // Computed before the hidden check, so it runs even when nothing is shown.
    val isSamePrice = model.isDimensionPriceSame(currency.id)

    if (isPriceHidden) {
        priceView.gone()
        return
    }

    if (model.hasAnyDimension) {
        // The start-from label is shown only when the dimension prices differ. This branch never
        // hides it.
        if (startFromLabel != null && !isSamePrice) {
            startFromLabel.visible()
        }

        // A picked dimension wins. Otherwise the first dimension is used, and a non-null but empty
        // list makes first() throw NoSuchElementException.
        var dimension = model.pickedDimension
        if (dimension == null) {
            dimension = model.dimensions?.first()
        }

        if (dimension != null) {
            if (dimension.isDiscounted) {
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            } else {
                oldPriceView?.gone()
                val text = formatPrice(currency, dimension.price(currency.id))
                priceView.text = text
            }
        } else {
            // Reached only when no dimension is picked and dimensions is null. The !! throws if no
            // lowest-price dimension is returned.
            dimension = model.lowestPriceDimension(currency.id)!!
            val text = formatPrice(currency, dimension.price(currency.id))
            priceView.text = text
        }
    } else if (model.isDiscounted) {
        if (isSamePrice && startFromLabel != null) {
            startFromLabel.gone()
        }
        // The product serves as both the source of the original price and the source of the
        // discounted price.
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)

    if (isPriceHidden) {
        priceView.gone()
        return
    }

    // A given dimension is used only when the product has dimensions. Otherwise the product-level
    // price applies.
    if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscounted) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else if (model.isDiscounted) {
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    // Passing a null dimension forces product-level pricing.
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

// Falls back to the first available currency when the selected one is not offered
fun getValidCurrency(menuController: MenuController): Currency {
    val currency = menuController.currency
    val configStorage = menuController.appConfigStorage
    val availableCurrencies = configStorage.availableCurrencies
    // A null list counts as unavailable, and the following !! then throws. An empty list makes
    // first() throw. For example, a selected id of 3 with available ids [1, 2] returns the
    // currency with id 1.
    val isCurrencyAvailable = availableCurrencies?.any { it.id == currency.id } ?: false
    return if (isCurrencyAvailable) currency else availableCurrencies?.first()!!
}

private fun updatePrice(oldPrice: TextView?, generalPrice: TextView, currency: Currency, priceable: Priceable) {
    oldPrice?.gone()
    val priceText = formatPrice(currency, priceable.price(currency.id))
    generalPrice.text = priceText
}

private fun updateDiscountPrice(oldPrice: TextView?, generalPrice: TextView, currency: Currency,
                                priceable: Priceable, discountable: Discountable) {
    if (oldPrice != null) {
        oldPrice.visible()
        // OR keeps the existing paint flags. The strike-through is not removed here or in
        // updatePrice, which only hides the view.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val oldPriceText = formatPrice(currency, priceable.price(currency.id))
        oldPrice.text = oldPriceText
    }
    // The discounted price is formatted in the same currency as the original, so the two values
    // can be compared directly.
    val discountPrice = formatPrice(currency, discountable.discountedPrice(currency.id))
    generalPrice.text = discountPrice
}
