/*
 * Violet coupon widget that only supplies its own layout and leaves all behavior to
 * BaseCouponView.
 */
package com.ralvevex.app13401.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R

class VioletCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout() = R.layout.coupon_view_violet

}
