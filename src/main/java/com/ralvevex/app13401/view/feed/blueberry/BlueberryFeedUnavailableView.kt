/*
 * Blueberry-styled view for an unavailable feed item, supplying its layout and styling the login
 * button with the brand color from menuController.
 */
package com.ralvevex.app13401.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13401.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13401.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_unavailable_blueberry_layout

    /**
     * Works the same way as the buy button in BlueberryFeedProductView: a single brandColor value
     * feeds both the bordered background and the text color, keeping them consistent.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, brandColor)
        loginButton.setTextColor(brandColor.borderedButtonTextColor())
    }
}
