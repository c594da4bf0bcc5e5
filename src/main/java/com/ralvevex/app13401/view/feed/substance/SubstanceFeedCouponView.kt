/*
 * Shows a coupon feed post in the substance layout, reusing the base binding and restyling only
 * the copy button.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // This runs after super.bindModel, so on every rebind the brand-gradient background
        // overwrites whatever background the button had.
        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
