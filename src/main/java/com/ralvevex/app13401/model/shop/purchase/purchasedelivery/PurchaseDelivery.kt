package com.ralvevex.app13401.model.shop.purchase.purchasedelivery

import com.ralvevex.app13401.model.account.AccountAddress
import com.google.gson.annotations.SerializedName

/**
 * How an order reaches the buyer: picked up, or delivered to address by the chosen provider.
 */
class PurchaseDelivery(
        @SerializedName("deliveryType") var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED,
        @SerializedName("address") var address: AccountAddress? = null,
        @SerializedName("shipmentProviderId") var shipmentProviderId: Int? = null,
        @SerializedName("deliveryInfo") var deliveryInfo: DeliveryInfo? = null
)
