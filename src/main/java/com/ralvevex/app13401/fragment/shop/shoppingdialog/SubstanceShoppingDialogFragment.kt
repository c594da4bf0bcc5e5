/*
 * Substance-styled shopping dialog: it keeps the base dialog's two-button flow and only sets its
 * own layout id and builds the button look from the menu controller's brand gradient.
 */
package com.ralvevex.app13401.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.stylefactory.substanceButtonBg
import com.ralvevex.app13401.util.stylefactory.substanceButtonStrokeBg

import kotlin.jvm.JvmStatic

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    private val layoutId = R.layout.content_substance_shopping_dialog_fragment

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }

    override fun getLayoutId() = layoutId

    override fun initButton() {
        // The two buttons get different backgrounds from the same gradient, and only goToCartBtn
        // has its text color replaced.
        continueShoppingBtn.background = substanceButtonBg(continueShoppingBtn.resources, menuController.brandGradient)
        goToCartBtn.background = substanceButtonStrokeBg(goToCartBtn.resources, menuController.brandGradient)
        goToCartBtn.setTextColor(ContextCompat.getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }

}
