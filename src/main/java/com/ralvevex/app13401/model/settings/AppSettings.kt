/*
 * Holds the feature switches, payment options and sharing settings sent in the app config, which
 * Gson parses under the JSON names shown. The shop, booking and albums-only flags are private
 * fields read through the functions below. All the other flags are plain properties.
 */
package com.ralvevex.app13401.model.settings

import com.ralvevex.app13401.model.shop.purchase.PaymentProvider
import com.google.gson.annotations.SerializedName

/**
 * The switches of the app config: which sections and payments are offered, sharing and the
 * booking cancellation window (in milliseconds).
 */
data class AppSettings(
        @SerializedName("isPricesHidden") val isPricesHidden: Boolean,
        @SerializedName("isShopAsCatalog") val isShopAsCatalog: Boolean,
        @SerializedName("isShopAvailable") private val shopAvailable: Boolean,
        @SerializedName("isShopAvailableAllTime") val isShopAvailableAllTime: Boolean,
        @SerializedName("isBookingAvailable") private val bookingAvailable: Boolean,
        @SerializedName("isAlbumsOnlyShown") private val albumsOnlyShown: Boolean,
        @SerializedName("isCashPaymentAvailable") val isCashPaymentAvailable: Boolean,
        @SerializedName("isCreditCardPaymentAvailable") val isCreditCardPaymentAvailable: Boolean,
        @SerializedName("isDeliveryPaymentAvailable") val isDeliveryPaymentAvailable: Boolean,
        @SerializedName("isPickFromStoreAvailable") val isPickFromStoreAvailable: Boolean,
        @SerializedName("hasPurchaseFeedback") val hasPurchaseFeedback: Boolean,
        @SerializedName("canUserPostFeed") val canUserPostFeed: Boolean,
        @SerializedName("hideCommentsAndLikes") val hideCommentsAndLikes: Boolean,
        @SerializedName("bookingCancellationTimeMs") val bookingCancellationTimeMs: Long,
        @SerializedName("paymentProviders") val paymentProviders: List<PaymentProvider>,
        @SerializedName("shareConfig") val shareConfig: ShareConfig,
        @SerializedName("sharedUrl") val sharedUrl: String?
) {
    /**
     * Returns the isShopAvailable flag as received. isShopAvailableAllTime is a separate flag and
     * plays no part in this result.
     */
    fun isShopAvailable() = shopAvailable

    /**
     * Returns the isBookingAvailable flag as received, without looking at any other setting.
     */
    fun isBookingAvailable() = bookingAvailable

    /**
     * Returns the isAlbumsOnlyShown flag as received.
     */
    fun isAlbumsOnlyShown() = albumsOnlyShown
}
