/*
 * Binds an additional-service row with an image or placeholder, a title, an optional price, a
 * duration, and a check mark shown only when the row is selected. The check mark's background is
 * tinted with the brand color once, at construction. bind handles everything that changes from
 * item to item.
 */
package com.ralvevex.app13401.recycler.holder.booking.service.additionalservice

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.isVisible
import com.ralvevex.app13401.util.extension.android.visibleIf

import android.view.View

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

	private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
	private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
	private val checkBox = root.findViewById<ImageView>(R.id.checked_img)
	/**
	 * The title id comes from androidx.media's R class rather than the app's own R.
	 */
	private val titleView = root.findViewById<TextView>(androidx.media.R.id.title)
	private val priceView = root.findViewById<TextView>(R.id.price)
	private val durationView = root.findViewById<TextView>(R.id.duration)

	/**
	 * The tint is applied here only and is not redone in bind.
	 */
	init {
		checkBox.background.colorizeDrawable(menuController.brandColor)
	}

	override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
		// Null and empty image strings both count as no image, so the placeholder is shown
		// instead.
		val hasImage = !(additionalService.image.isNullOrEmpty())
		placeholderView.visibleIf(!hasImage)
		imageView.visibleIf(hasImage)
		if (hasImage) {
			// The download starts only when an image exists; otherwise imageView has just been
			// hidden.
			menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
		}

		titleView.text = additionalService.name

		val hasPrices = additionalService.prices.isNotEmpty()
		priceView.visibleIf(hasPrices)
		// Reads back the visibility that was set from hasPrices, so the price is formatted only
		// for a non-empty list. With no prices, the hidden view keeps whatever text it had.
		if (priceView.isVisible) {
			priceView.text = getFormattedPrice(additionalService.prices)
		}

		durationView.text = getFormattedDuration(additionalService.duration)

		// Selection is shown only through the check mark's visibility.
		checkBox.visibleIf(isSelected)
	}
}
