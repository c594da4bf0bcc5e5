/*
 * Proposed-product holder variant that adds nothing to the base binding.
 */
package com.ralvevex.app13401.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController

class BlueberryProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
