/*
 * A profile tab with an icon and a divider that recolors its card, icon, divider and text when it
 * is selected or reset to default. Both states go through one helper. The card color is passed
 * already resolved, while the other three are color resource ids. Gradient backgrounds are
 * ignored.
 */
package com.ralvevex.app13401.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.setBackgroundColorRes
import com.ralvevex.app13401.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    private lateinit var iconView: ImageView
    private lateinit var dividerView: View

    /**
     * The base init has already inflated the layout, so these ids can be found here.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override val layoutId: Int
        get() = R.layout.profile_tab_blueberry

    override fun setSelected() {
        val defaultCardBackgroundColorId = ContextCompat.getColor(context, R.color.blueberry_blue_color)
        // A brandColor of 0 counts as unset, so the card falls back to the default blue.
        val backgroundColor = if (brandColor != 0) brandColor else defaultCardBackgroundColorId
        initViews(backgroundColor, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        // The card color is resolved here because initViews passes it straight to
        // setCardBackgroundColor, while the other arguments stay resource ids.
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2,
                R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * Only cardBackgroundColor is a color int. The icon color is resolved from its resource, and
     * the divider and text colors are applied by resource id.
     */
    private fun initViews(cardBackgroundColor: Int, iconColorRes: Int, dividerColorRes: Int, textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        colorizeDrawable(iconView.drawable, ContextCompat.getColor(context, iconColorRes))
        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // for blueberry not needed
    }

    override fun setIcon(iconId: Int) {
        // The drawable is loaded fresh, so an icon set after the last setSelected or setDefault
        // keeps its original color until the next state change.
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }
}
