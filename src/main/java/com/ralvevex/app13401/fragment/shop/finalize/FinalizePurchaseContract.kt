/*
 * Defines the two sides of the finalize-purchase screen: a View that receives results, and a
 * Presenter that starts purchase, coupon, discount, feedback and payment work. Most View callbacks
 * come in success and error pairs, where an error carries an optional id and message instead of a
 * result. The View also takes coupon button clicks and drawer option events through the interfaces
 * it extends.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.base.fragment.BasePresenter
import com.ralvevex.app13401.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13401.model.shop.coupon.CouponModel
import com.ralvevex.app13401.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13401.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13401.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    interface View : OnDrawerOptionEnabled,
                     BaseCouponView.OnButtonsClickListener {

        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        /**
         * Either errorId or errorMsg may be null, so implementations must handle a missing id, a
         * missing message or both.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?)

        /**
         * Delivers the total discount together with the per-product list, and unlike the other
         * results it has no error callback.
         */
        fun onGetDiscountedProductsSuccess(
            productModels: List<DiscountedProductModel>,
            totalDiscount: Double
        )

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Its members are internal, so only code in this module can call them.
     */
    abstract class Presenter : BasePresenter() {

        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)
        /**
         * productModels may be null, but a CouponModel is always required.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
        /**
         * Unlike the other requests, it needs an Activity and the MenuController along with the
         * PurchaseResponse.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}
