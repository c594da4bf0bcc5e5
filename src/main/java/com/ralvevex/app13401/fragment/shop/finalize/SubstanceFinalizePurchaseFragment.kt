/*
 * Styles the shared finalize-purchase screen with the substance look. The menu controller's brand
 * gradient colors the buttons and the coupon apply button, and brandColor colors the checkboxes
 * and the terms text. It overrides members of BaseFinalizePurchaseFragment. A ViewFlipper in the
 * layout moves forward one child when progress starts and back one child on error or success, so
 * each start pairs with one of those. newInstance packs the cart into the arguments bundle.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13401.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13401.view.coupon.SubstanceCouponView
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Read once on first use and then reused, so menuController must be ready by the time a button
     * is first styled.
     */
    private val brandGradientColor by lazy {
        menuController.brandGradient
    }

    override val termsAndPrivacyTextColor by lazy {
        brandColor
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * Selected buttons get the filled gradient background with white text, and unSelectButton
     * gives the stroke-only gradient variant with black text.
     */
    override fun selectButton(button: Button) {
        button.background = substanceButtonBg(button.resources, brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = substanceButtonStrokeBg(button.resources, brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    /**
     * The cast throws ClassCastException if the layout supplies a coupon view that is not a
     * SubstanceCouponView, and context!! throws if the fragment is detached.
     */
    override fun initButtonsBackground() {
        logInBtn.background = substanceButtonStrokeBg(resources, brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, brandColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, brandColor)
        confirmPurchaseBtn.background = substanceButtonBg(resources, brandGradientColor)
    }

    override fun setProgressStart() {
        // view!! throws if this is called before the view is created or after it is destroyed.
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super.onViewCreated and wires the layout's SubstanceToolbarLayout together
        // with the inherited toolbar.
        initSubstanceToolbar(menuController, view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_finalize_purchase_substance
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            return SubstanceFinalizePurchaseFragment().apply {
                arguments = getArgumentsBundle(cart)
            }
        }
    }
}
