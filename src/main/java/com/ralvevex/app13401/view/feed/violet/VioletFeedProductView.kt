/*
 * Violet-styled product card that uses a violet layout and placeholder drawable, and gives the buy
 * button handed in by the base a violet background in the brand color.
 */
package com.ralvevex.app13401.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.violetDreamsButton
import com.ralvevex.app13401.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_product_violet_layout
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = violetDreamsButton(buyButton.resources, menuController.brandColor)
    }
}
