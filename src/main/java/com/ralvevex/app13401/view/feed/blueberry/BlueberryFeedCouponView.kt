/*
 * Blueberry-styled coupon card. After the base bind, it repaints the copy button as a bordered
 * button in the menu's brand color.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13401.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_blueberry_layout

    override fun bindModel(model: FeedModel) {
        // Styling comes after the base bind, so it is reapplied on every bind and overrides any
        // button look the base sets.
        super.bindModel(model)
        val brandColor = menuController.brandColor
        copyBtn.background = blueberryBorderedButtonBg(copyBtn.resources, brandColor)
        copyBtn.setTextColor(borderedButtonTextColor(brandColor))
    }
}
