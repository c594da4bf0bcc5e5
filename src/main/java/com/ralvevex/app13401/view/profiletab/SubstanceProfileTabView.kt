/*
 * A profile tab whose selected and default states toggle the card's selected flag and switch the
 * text between a dark color and white. Its card background comes from a brand-gradient factory.
 * Icons are not used.
 */
package com.ralvevex.app13401.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13401.util.extension.android.setTextColorRes
import com.ralvevex.app13401.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override val layoutId: Int
        get() = R.layout.profile_tab_substance

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(selected: Boolean, textColorRes: Int) {
        // This only flips the selected state on the card; how that state looks depends on the
        // background set by setCardGradientBackground.
        root.isSelected = selected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // The gradient runs from the top-left to the bottom-right of the card.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    override fun setIcon(iconId: Int) {
        // not used by the Substance template
    }
}
