/*
 * Blueberry-styled product feed view that supplies its layout and placeholder drawable, and paints
 * the buy button with the brand color read from menuController.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13401.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    override fun getLayoutId() = R.layout.feed_product_blueberry_layout

    /**
     * Reads brandColor once and derives both the bordered background and the text color from it,
     * so the button's frame and label always match the same brand color.
     */
    override fun initBuyButton(buyButton: TextView) {
        val brandColor = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(brandColor.borderedButtonTextColor())
    }
}
