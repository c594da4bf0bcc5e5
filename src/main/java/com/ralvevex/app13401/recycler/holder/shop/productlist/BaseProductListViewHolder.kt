/*
 * This is the base for product list rows. It exposes the MenuController to subclasses, and its
 * bind shows or hides the discount badge. The subclasses shown fill their own views first and call
 * super.bind last.
 */
package com.ralvevex.app13401.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible

abstract class BaseProductListViewHolder(
        itemView: View,
        val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadge)

    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * For a product with dimensions, only the first dimension decides the badge, and a null or
     * empty list hides it. Otherwise the product's own discount flag and value are used. The value
     * passes through toInt before it is formatted.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            val dimension: Dimension? = model.dimensions?.firstOrNull()
            if (dimension != null && dimension.isDiscounted) {
                showDiscountView(dimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.gone()
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.gone()
            }
        }
    }

    /**
     * The badge is made visible explicitly because a recycled holder may have hidden it for an
     * earlier item.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context
                .getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
