/*
 * Blueberry variant of the purchased-product row; it adds nothing and uses the base binding
 * unchanged.
 */
package com.ralvevex.app13401.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder
    (root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
