/*
 * Gson writes and reads each provider as the quoted number in its SerializedName, and an unlisted
 * number matches no constant; value() returns that number as an Int.
 */
package com.ralvevex.app13401.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The online payment systems; value is the number the purchase request carries.
 */
enum class PaymentProviderType(private val value: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") PAY_PAL(1),
    @SerializedName("2") VISA(2),
    @SerializedName("3") CREDIT_GUARD(3),
    @SerializedName("4") LIQ_PAY(4);

    fun value() = value
}
