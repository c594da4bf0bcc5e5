/*
 * Carries no Gson names; the request's paymentType field is an Int holding type.
 */
package com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel

/**
 * How the buyer pays; type is the number the purchase request carries.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(0),
    CASH(1),
    CREDIT_CARD(2)
}
