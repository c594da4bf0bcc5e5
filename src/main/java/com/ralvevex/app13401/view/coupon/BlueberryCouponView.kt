/*
 * Blueberry coupon widget: supplies its own layout and, on top of the base icon and flag, colors
 * the input's background stroke green on a successful check and red on a failed one. The apply
 * button's background can be rebuilt from one color.
 */
package com.ralvevex.app13401.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout() = R.layout.coupon_view_blueberry

    fun setApplyCouponButtonColor(@ColorInt color: Int) {
        mApplyCouponButton?.run {
            // Builds the bordered background from this view's resources and the given color.
            background = blueberryBorderedButtonBg(this@BlueberryCouponView.resources, color)
        }
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

}
