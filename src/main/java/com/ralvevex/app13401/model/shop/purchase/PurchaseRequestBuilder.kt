/*
 * Checkout code sets its choices through setters that each return this builder, so calls can be
 * chained, and then calls build(). build() turns every cart ProductModel into a
 * PurchaseProductRequest, with one PurchaseComponentRequest per picked component. Nothing is
 * checked here, and a setter that is never called leaves its default.
 */
package com.ralvevex.app13401.model.shop.purchase

import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseComponentRequest
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseProductRequest
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects the checkout's choices and turns the cart into the order's lines.
 */
class PurchaseRequestBuilder {
    private var products: List<ProductModel> = listOf()
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var createAsNewClient = false
    /**
     * 0 is the same number as PurchasePaymentType.NOT_SELECTED's type.
     */
    private var paymentType = 0
    /**
     * -1 is sent when setPaymentProvider is never called; no PaymentProviderType carries it.
     */
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>) = apply { this.products = products }

    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }

    fun setComment(comment: String?) = apply { this.comment = comment }

    fun setCouponCode(couponCode: String?) = apply { this.couponCode = couponCode }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { this.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    /**
     * Reads the fields when it is called, so a setter called later only affects later builds.
     * dimensionId is null when the line has no picked variant.
     */
    fun build() = PurchaseRequestModel(
            products.map { product ->
                PurchaseProductRequest(product.id, product.pickedDimension?.id, product.quantityInCart,
                        product.pickedComponents.map {
                            // amount counts the free and paid units together and freeAmount the
                            // free ones alone; for example, 2 free and 1 paid give amount 3 and
                            // freeAmount 2.
                            PurchaseComponentRequest(it.id, it.selectedFreeCount + it.selectedNotFreeCount, it.selectedFreeCount)
                        })
            },
            delivery, comment, couponCode, createAsNewClient, paymentType, paymentProvider)
}
