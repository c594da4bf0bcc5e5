/*
 * Abstract holder for additional-service rows. Subclasses implement bind and use the two protected
 * helpers to format their values. Prices are formatted with the controller's currency, and
 * durations with the row view's context.
 */
package com.ralvevex.app13401.recycler.holder.booking.service.additionalservice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.model.shop.productdetails.price.Price
import com.ralvevex.app13401.util.getBookingServiceDuration
import com.ralvevex.app13401.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

	abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

	/**
	 * Each subclass shown here calls this only with a non-empty price list.
	 */
	protected fun getFormattedPrice(prices: List<Price>): String {
		return getBookingServiceFormattedPrice(menuController.currency, prices)
	}

	/**
	 * Uses the row's own context, so the duration text comes from that view's resources.
	 */
	protected fun getFormattedDuration(duration: Int): String {
		return getBookingServiceDuration(root.context, duration)
	}
}
