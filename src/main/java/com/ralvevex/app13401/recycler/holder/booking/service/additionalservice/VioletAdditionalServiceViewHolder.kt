/*
 * Binds an additional-service row with an image or placeholder, a title, an optional price and a
 * duration. Selection is marked by changing the whole row's background, not by a separate
 * indicator. The steps follow the same order as the image-based holder above: image, title, price,
 * duration, then selection.
 */
package com.ralvevex.app13401.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController)
	: BaseAdditionalServiceViewHolder(root, menuController) {

	private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
	private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
	private val titleView = root.findViewById<TextView>(R.id.additional_service_title)
	private val priceView = root.findViewById<TextView>(R.id.additional_service_price)
	private val durationView = root.findViewById<TextView>(R.id.additional_service_duration)

	override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
		// Null and empty image strings both fall back to the placeholder.
		val hasImage = !(additionalService.image.isNullOrEmpty())
		placeholderView.visibleIf(!hasImage)
		imageView.visibleIf(hasImage)
		if (hasImage) {
			menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
		}

		titleView.text = additionalService.name

		val hasPrices = additionalService.prices.isNotEmpty()
		priceView.visibleIf(hasPrices)
		// Reads back the visibility set from hasPrices, so the base helper receives only non-empty
		// price lists.
		if (priceView.isVisible) {
			priceView.text = getFormattedPrice(additionalService.prices)
		}

		durationView.text = getFormattedDuration(additionalService.duration)

		// Selected rows get the violet_additional_service_selected color resource, and all others
		// get plain white.
		val backgroundColor = if (isSelected) {
			ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
		} else {
			Color.WHITE
		}
		// Set on every bind, so a recycled holder drops the previous item's selection color.
		root.setBackgroundColor(backgroundColor)
	}
}
