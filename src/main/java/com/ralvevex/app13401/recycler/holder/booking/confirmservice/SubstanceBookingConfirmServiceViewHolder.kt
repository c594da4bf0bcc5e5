/*
 * Confirmed service row that takes every binding step unchanged from the main styles holder.
 */
package com.ralvevex.app13401.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13401.activity.menu.MenuController

class SubstanceBookingConfirmServiceViewHolder(root: View, menuController: MenuController)
    : MainStylesBookingConfirmServiceViewHolder(root, menuController)
