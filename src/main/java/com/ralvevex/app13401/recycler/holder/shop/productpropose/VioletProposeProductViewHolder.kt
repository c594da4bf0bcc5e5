/*
 * Adds a discount badge to the base proposed-product binding. For a product with dimensions, the
 * badge follows the lowest-priced dimension for the id of menuController.currency. For any other
 * product, it follows the product's own discount. The badge view is looked up by id on each bind
 * rather than kept in a field. Every branch ends with the badge either filled and shown or set to
 * gone.
 */
package com.ralvevex.app13401.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13401.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        // The base binding runs first, so the name, image and prices are set before the badge is
        // chosen.
        super.bind(model)
        if (model.hasAnyDimension) {
            val currencyId = menuController.currency.id
            // A null result hides the badge, the same as a lowest dimension with no discount.
            val lowPriceDimension = model.lowestPriceDimension(currencyId)
            if (lowPriceDimension != null) {
                // A non-discounted lowest dimension hides the badge, so a recycled
                // holder does not keep a badge from a previous item.
                if (lowPriceDimension.isDiscounted) {
                    val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)
                    // toInt drops any fractional part, so a discount of 15.7 shows as 15.
                    showDiscountView(lowPriceDimension.discount.toInt(), discountBadgeView)
                } else {
                    itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
                }
            } else {
                itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
            }
        } else if (model.isDiscounted) {
            val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            itemView.findViewById<TextView>(R.id.discountBadgeView).gone()
        }
    }

    /**
     * Makes the badge visible and puts the whole-number discount into the badge placeholder
     * string.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context
                .getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
