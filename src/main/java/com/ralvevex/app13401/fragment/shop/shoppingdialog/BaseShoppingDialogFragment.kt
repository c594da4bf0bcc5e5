/*
 * Base for the dialog that offers two choices, continue shopping or go to the cart. Each button
 * dismisses the dialog and posts an EventBus event for registered subscribers to act on.
 * Subclasses only supply a layout and style the buttons. menuController is set in onCreate, so it
 * is ready when onViewCreated calls initButton, which runs before the click listeners are
 * attached.
 */
package com.ralvevex.app13401.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuActivity
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13401.model.shop.GoToCartEvent
import com.ralvevex.app13401.util.extension.android.view

import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    protected lateinit var menuController : MenuController
    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    companion object {
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity; any other host, or no host, makes this cast throw.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private fun onContinueShoppingClicked() {
        // The dialog is dismissed before the post, so MAIN-thread subscribers that navigate run
        // with the dialog already closing.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    protected abstract fun initButton()

}
