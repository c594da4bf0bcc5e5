/*
 * Provides the blueberry-styled parts of the finalize-purchase screen by overriding hooks of
 * BaseFinalizePurchaseFragment: its layout, which fields are marked mandatory, how option buttons
 * look when selected or not, and the confirm button's progress states. Selected buttons are filled
 * with the brand colour and get white text, while unselected ones get a bordered brand-colour
 * background and the blueberry_black text colour. Progress changes go to the
 * CircularProgressButton with id confirmPurchaseButton. Views and the context are reached through
 * view!! and context!!, so these overrides need the fragment to be attached and its view created.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.colorizeButtons
import com.ralvevex.app13401.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.roundCheckbox
import com.ralvevex.app13401.view.coupon.BlueberryCouponView
import com.ralvevex.app13401.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved on first use, so it needs an attached context; context!! throws if it is first read
     * after the fragment detaches.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }
    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    /**
     * Reverses selectButton: the brand colour moves from the fill to the border, and the text
     * takes unselectedColor instead of white.
     */
    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        createAccountCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)

        // The confirm button is not kept in a field; each progress method below looks it up again
        // in the current view.
        val circularProgressButton = view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton)
        circularProgressButton.setIndeterminateProgressMode(true)
        circularProgressButton.setFilledStyle(menuController.brandColor)
    }

    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, root.findViewById<View>(R.id.statusBar))
    }

    override val layoutId get() = R.layout.fragment_finalize_purchase_blueberry

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            // The cart goes into the arguments bundle built by getArgumentsBundle, so it is
            // restored if the system recreates the fragment.
            val fragment = BlueberryFinalizePurchaseFragment()
            val args = fragment.getArgumentsBundle(cart)
            fragment.arguments = args
            return fragment
        }
    }
}
