/*
 * Blueberry-styled shopping dialog: it supplies its own layout and tints both buttons with the
 * brand color from menuController, which the base sets in onCreate before the view exists.
 */
package com.ralvevex.app13401.fragment.shop.shoppingdialog

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.colorizeButtons

import kotlin.jvm.JvmStatic

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    private val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }

    override fun getLayoutId() = layoutId

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

}
