/*
 * Violet-styled coupon card: the base binds the model, then the copy button's background is
 * replaced with a violet button drawable in the brand color.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.stylefactory.violetDreamsButton
import com.ralvevex.app13401.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // This runs after super.bindModel on every bind, so it replaces whatever background the
        // base set.
        copyBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

}
