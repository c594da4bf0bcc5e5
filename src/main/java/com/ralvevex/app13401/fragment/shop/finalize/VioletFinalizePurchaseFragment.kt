/*
 * Styles the shared finalize-purchase screen with the violet look. Fixed violet_green and grey
 * resource colors drive button selection, the checkboxes and the terms text, while brandColor
 * colors the log-in stroke and the confirm button. It overrides members of
 * BaseFinalizePurchaseFragment. A ViewFlipper moves forward on progress start and back on error or
 * success, and the payment list gets an extra violet divider. newInstance copies the cart into a
 * new ArrayList before building the arguments bundle.
 */
package com.ralvevex.app13401.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13401.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13401.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13401.util.stylefactory.rectangleCheckbox
import kotlin.jvm.JvmStatic

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Both colors are resolved on first use, which needs the fragment attached to a context;
     * unselectedColor comes from the grey text resource.
     */
    private val selectedColor by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    private val unselectedColor by lazy {
        ContextCompat.getColor(context!!, R.color.battleship_grey_text)
    }

    override val termsAndPrivacyTextColor by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    /**
     * The selected state passes violet_green for the first two colors and white for the last. The
     * unselected state passes white first and the grey for the other two.
     */
    override fun selectButton(button: Button) {
        colorizeButtonComponentsBg(button, selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        colorizeButtonComponentsBg(button, Color.WHITE, unselectedColor, unselectedColor)
    }

    /**
     * Log-in gets only a brandColor stroke, while confirm gets a brandColor shape fill. Both
     * checkboxes use violet_green rather than brandColor.
     */
    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        agreeWithTermsCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
        createAccountCb.buttonDrawable = rectangleCheckbox(context!!, selectedColor)
    }

    override fun setProgressStart() {
        // showNext here and showPrevious below each step one child, so the flipper's state assumes
        // that start and finish calls alternate.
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
        val toolbar = this.toolbar
        initVioletToolbarAndStatusBar(menuController, toolbar, view!!.findViewById<View>(R.id.statusBar))
    }

    override fun initPaymentProviderRecycler() {
        // The base setup runs first, then a line divider drawn with the violet divider drawable is
        // added between the payment rows.
        super.initPaymentProviderRecycler()
        val divider = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(divider))
    }

    override val layoutId: Int get() {
        return R.layout.fragment_finalize_purchase_violet
    }

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            return VioletFinalizePurchaseFragment().apply {
                // ArrayList(cart) makes a shallow copy of the list, so later changes to the
                // caller's list do not reach the arguments.
                arguments = getArgumentsBundle(ArrayList(cart))
            }
        }
    }
}
