/*
 * How an order is handed over; Gson maps each constant to its quoted number.
 */
package com.ralvevex.app13401.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("0") NOT_SELECTED,
    @SerializedName("1") DELIVERY,
    @SerializedName("2") PICK_FROM_STORE
}
