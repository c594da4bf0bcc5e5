/*
 * Runs the checkout screen. Coupon, purchase and feedback-question requests go to repositories
 * taken from the menu controller, each with the presenter's coroutine context and the view's
 * success and error callbacks, so results return straight to the view. Coupon savings are worked
 * out locally: each id the coupon applies to is matched to a product, priced by percent or by a
 * fixed amount per currency, and the list is reported with the total saved.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.app.Activity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.component.network.repository.FeedbackRepository
import com.ralvevex.app13401.component.network.repository.ShopRepository
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.coupon.Discount
import com.ralvevex.app13401.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                menuController: MenuController) : FinalizePurchaseContract.Presenter() {

    private val shopRepository : ShopRepository = menuController.shopRepository
    private val feedbackRepository : FeedbackRepository = menuController.feedbackRepository
    /**
     * Read once when the presenter is built, so every price below uses the currency that was
     * selected at that moment.
     */
    private val currencyId : Int = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Every provider type leads to the same web payment screen, and the non-null assertion on
        // the redirect URL throws if the response has none.
        when (response.paymentProviderType) {
            PaymentProviderType.NONE,
            PaymentProviderType.LIQ_PAY -> {
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            }

            PaymentProviderType.PAY_PAL,
            PaymentProviderType.VISA -> {
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            }
            PaymentProviderType.CREDIT_GUARD -> {
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            }
        }
    }

    /**
     * A null product list gives an empty result and 0.0 saved. Example: applicant ids 1 and 2,
     * where only product 1 exists at 100 with 10% off, reports one item and 10.0 saved.
     */
    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val discountedProducts = ArrayList<DiscountedProductModel>()
        var discountedValue = 0.0
        // Ids with no matching product are skipped.
        for (productId in couponModel.applicantIds) {
            val productModel = productModels?.firstOrNull { it.id == productId }
            if (productModel != null) {
                val discountedProduct = getDiscountedProduct(productModel, couponModel)
                discountedProducts.add(discountedProduct)
                val finalProductDiscount = discountedProduct.oldPrice - discountedProduct.newPrice
                discountedValue += finalProductDiscount
            }
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, discountedValue)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val price = productModel.totalPrice(currencyId)
        val percentDiscount = couponModel.percentDiscountAmount
        // The percent path wins whenever it is set. Example: price 250.0 at 15 gives 3750.0,
        // divided by 100 is 37.5, so the new price is 212.5.
        val discountedPrice = if (percentDiscount != null) {
            val discount = price * percentDiscount.toInt()
            val discountedPercentDiscountPrice = price - discount / 100
            discountedPercentDiscountPrice
        } else {
            getDiscountedPrice(couponModel.discounts, price, currencyId)
        }
        // The new price comes before the old price in the arguments.
        return DiscountedProductModel(productModel.name, discountedPrice, price)
    }

    /**
     * Only the first discount for the current currency is used. Example: old 30.0 minus 50.0 is
     * clamped to 0.0, and with no match for the currency the price stays unchanged.
     */
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        val discount = discounts.find { currencyId == it.currencyId }
        return if (discount != null) {
            val newPrice = oldPrice - discount.value
            if (newPrice > 0) newPrice else 0.0
        } else oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType,
                coroutineContext,
                view::onRequestFeedbackQuestionsSuccess,
                view::onRequestFeedbackQuestionsError)
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
                view::onRequestCouponDiscountSuccess,
                view::onRequestCouponDiscountError)
    }

    /**
     * Ids keep the order of the product list.
     */
    private fun getProductIds(productModels: List<ProductModel>): List<Int> = productModels.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext,
                view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError)
    }
}
