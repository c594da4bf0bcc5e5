/*
 * Blueberry date picker: it inflates the blueberry date row and hands each holder the menu
 * controller, while list, selection and binding stay in the base adapter, which sets no row click
 * listener.
 */
package com.ralvevex.app13401.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13401.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    /**
     * A fresh holder is made for each inflated view. The base class later binds the date and
     * selection flag onto it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
