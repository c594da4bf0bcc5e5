/*
 * Binds a discounted-product row with the product name and the amount saved, formatted in the
 * given currency.
 */
package com.ralvevex.app13401.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13401.util.formatDiscountedPrice
import com.ralvevex.app13401.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The amount saved is old price minus new price, so 12.5 and 10 give 2.5. A new price
        // above the old one gives a negative value, which is passed on as is.
        val discountValue = productModel.oldPrice - productModel.newPrice
        discountedValueTv.text = formatDiscountedPrice(currency, discountValue)
    }
}
