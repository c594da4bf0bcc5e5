/*
 * Shows a product feed post in the substance layout with the substance placeholder image, keeping
 * the base binding.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_product_substance_layout

    override fun getPlaceholderId(): Int = R.drawable.ic_substance_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The base class passes in the buy button, and each time this hook runs the button's
        // background is rebuilt from the current brand gradient.
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}
