/*
 * Shows the substance-style view for a feed post that is unavailable, keeping the base behavior
 * and restyling only the login button that the base class passes in.
 */
package com.ralvevex.app13401.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_substance_layout

    override fun initLoginButton(loginButton: TextView) {
        // The background follows the current brand gradient.
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }
}
