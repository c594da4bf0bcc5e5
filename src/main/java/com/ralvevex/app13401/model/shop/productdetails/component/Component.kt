/*
 * An ingredient that can be added to a product. Its price drops to 0.0 in the currency it is
 * marked free in.
 */
package com.ralvevex.app13401.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient the user may add to a product, up to componentQuantity units (no limit when
 * null). The units picked are counted apart as free (within the product's free allowance) and
 * paid; while freeCurrencyId is set, the component is offered free in that currency.
 */
@Parcelize
data class Component(
        @SerializedName("id") val id: Int,
        @SerializedName("productName") val productName: String?,
        @SerializedName("files") val files: List<GeekFile>?,
        @SerializedName("prices") val prices: List<Price>,
        @SerializedName("componentQuantity") val componentQuantity: Int?,
        @SerializedName("selectedFreeCount") var selectedFreeCount: Int = 0,
        @SerializedName("selectedNotFreeCount") var selectedNotFreeCount: Int = 0,
        @SerializedName("freeCurrencyId") var freeCurrencyId: Int? = null
) : Parcelable, Priceable {

    /**
     * setIsFree sets or clears freeCurrencyId. Example: with prices [(1, 2.5)] and freeCurrencyId
     * 1, currency 1 gives 0.0. With freeCurrencyId null, currency 1 gives 2.5 and any unlisted
     * currency gives 0.0. ProductModel.totalPrice multiplies this price by selectedNotFreeCount.
     */
    override fun price(currencyId: Int) =
            if (currencyId == freeCurrencyId) 0.0
            else prices.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
}
