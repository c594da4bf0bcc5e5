package com.ralvevex.app13401.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg

/**
 * Substance coupon widget: supplies its own layout and, on top of the base icon and flag, colors
 * the input's background stroke with the blueberry green and red colors after a check succeeds or
 * fails. The apply button's background is built from a brand gradient.
 */
class SubstanceCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout() = R.layout.coupon_view_substance

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        mApplyCouponButton?.run {
            // Builds the stroked button background from this view's resources and the given brand
            // gradient.
            background = substanceButtonStrokeBg(this@SubstanceCouponView.resources, brandGradient)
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
