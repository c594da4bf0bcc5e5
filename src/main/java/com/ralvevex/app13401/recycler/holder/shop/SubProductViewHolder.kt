/*
 * Binds one component of a product into a row with a quantity picker, and splits each chosen unit
 * between a free count and a paid count. All holders share one free quota: the product's
 * numberOfFreeComponents is compared with the sum of selectedFreeCount over all its components.
 * Each picker change updates this component's counts and posts an UpdateFreeCounterEvent. The
 * price area then shows either a free label or the formatted price.
 */
package com.ralvevex.app13401.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.Priceable
import com.ralvevex.app13401.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.component.productPicture
import com.ralvevex.app13401.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13401.util.formatPrice
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View,
                           private val product: ProductModel,
                           private val menuController: MenuController) : RecyclerView.ViewHolder(root){

    /**
     * Set only in bind, and read by the update methods, so none of them may run before bind.
     */
    private lateinit var subProduct: Component

    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    /**
     * Nullable because the layout may lack this view. When it is present, it marks free items and
     * the price text stays. Otherwise the price text itself switches to the FREE string and
     * colour.
     */
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)

    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    fun bind(model: Component){
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView,
                model.productPicture())
        // The quantity and free-price refresh is passed as invokeIfTrue, tied to the condition
        // that prices are not hidden.
        priceView.visibleIf(!menuController.appConfigStorage.appSettings.isPricesHidden,
            invokeIfTrue = {
                updateQuantityViews()
                updateFreeItemsViews()
            })
    }

    private fun updateQuantityViews() {
        subProduct.componentQuantity?.let {
            quantityView.maxNumber = it
        }
        // The picker reports a step of -1 or 1. The event lets other listeners refresh, because
        // this change can use up or release part of the shared free quota.
        quantityView.onCounterChange = {
            setSelectedQuantity(it)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
        quantityView.counter = subProduct.totalQuantity()
    }

    private fun updateFreeItemsViews() {
        if (freeLabel != null) {
            freeLabel.visibleIf(this.isUpdateFreeCounter())
            priceView.text = makePrice()
            return
        }

        val textColor = if (isUpdateFreeCounter()) subProductFreeColor else subProductPriceColor
        val priceText = if (isUpdateFreeCounter()) {
            priceView.context.getString(R.string.FREE)
        } else {
            makePrice()
        }

        priceView.setTextColor(textColor)
        priceView.text = priceText
    }

    private fun makePrice() = formatPrice(menuController.currency, subProduct as Priceable)

    /**
     * Any value other than -1 or 1 leaves both counts unchanged.
     */
    private fun setSelectedQuantity(newQuantityDifference: Int) {
        when(newQuantityDifference) {
            -1 -> decrementSelectedItemsCount()
            1 -> incrementSelectedItemsCount()
        }
    }

    private fun incrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            subProduct.selectedFreeCount++
        } else {
            subProduct.selectedNotFreeCount++
        }
    }

    /**
     * While free slots remain, a removal takes from the free count first; otherwise it takes from
     * the paid count first.
     */
    private fun decrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            if (subProduct.selectedFreeCount > 0) {
                subProduct.selectedFreeCount--
            } else {
                subProduct.selectedNotFreeCount--
            }
        } else {
            if (subProduct.selectedNotFreeCount > 0) {
                subProduct.selectedNotFreeCount--
            } else {
                subProduct.selectedFreeCount--
            }
        }
    }

    // True while the product still has free components left to hand out
    private fun isUpdateFreeCounter(): Boolean {
        // With a quota of 3 and free counts of 1 and 1 across components, 3 > 2 is true, so the
        // next added unit is free. After that the sum is 3, and further units are paid.
        val freeItemsCount: Int = product.components.sumBy { it.selectedFreeCount }
        val allowableItemsCount: Int = product.numberOfFreeComponents

        return allowableItemsCount > freeItemsCount
    }
}
