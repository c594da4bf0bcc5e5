/*
 * Binds an additional-service row as a brand-stroked container whose fill and text colors switch
 * with selection. bind sets the stroke, the name and a combined price-and-duration line.
 * colorifyViews then applies either a brand fill with white text or a transparent fill with the
 * grey text color from resources.
 */
package com.ralvevex.app13401.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController)
	: BaseAdditionalServiceViewHolder(root, menuController) {

	private val contentContainer = root.findViewById<LinearLayout>(R.id.content_container)
	private val serviceName = root.findViewById<TextView>(R.id.service_name)
	private val serviceTimePrice = root.findViewById<TextView>(R.id.time_price)

	override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
		// The stroke is applied on every bind whatever the selection state, so only the fill and
		// text colors vary.
		contentContainer.colorizeBackgroundStroke(menuController.brandColor)

		serviceName.text = additionalService.name
		val formattedDuration = getFormattedDuration(additionalService.duration)
		// An empty price list skips formatting and yields an empty string, which the next line
		// checks.
		val formattedPrice = if (!additionalService.prices.isEmpty()) getFormattedPrice(additionalService.prices) else ""
		// A price P and duration D give "P, D". With no prices, only D is shown, without a leading
		// comma.
		serviceTimePrice.text = if (formattedPrice.isNotEmpty()) formattedPrice + ", " + formattedDuration else formattedDuration

		if (isSelected) {
			colorifyViews(menuController.brandColor, Color.WHITE)
		} else {
			// The unselected text color is resolved from the row's resources on each bind.
			val textColor = ContextCompat.getColor(root.context, R.color.text_blue_grey_700)
			colorifyViews(Color.TRANSPARENT, textColor)
		}
	}

	/**
	 * Both branches of bind pass through here and set all three properties, so a recycled row
	 * always loses the previous item's colors.
	 */
	private fun colorifyViews(backgroundColor: Int, textColor: Int) {
		contentContainer.colorizeBackgroundShape(backgroundColor)
		serviceName.setTextColor(textColor)
		serviceTimePrice.setTextColor(textColor)
	}
}
