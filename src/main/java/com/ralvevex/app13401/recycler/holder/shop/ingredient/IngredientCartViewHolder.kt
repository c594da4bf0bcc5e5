/*
 * Shows one component in the cart. bind stores the component, sets its name, loads its picture
 * with a default image, and either hides the price or shows it together with the total quantity.
 * If a removal event builder is passed in, the remove button posts the built event on the default
 * EventBus. Without a builder the button gets no listener.
 */
package com.ralvevex.app13401.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13401.model.shop.productdetails.component.Component
import com.ralvevex.app13401.model.shop.productdetails.component.productPicture
import com.ralvevex.app13401.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.formatPrice

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder : RecyclerView.ViewHolder {
    private lateinit var component: Component
    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)
    private val menuController: MenuController

    constructor(root: View,
                menuController: MenuController,
                cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?) : super(root) {
        this.menuController = menuController
        // A single builder instance serves every click. It is updated with setSubProduct just
        // before each build. The lambda reads the component field at click time, so a recycled
        // holder reports its current item. A click before the first bind would throw, because
        // component is lateinit.
        if (cartSubProductRemovedBuilder != null) {
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                cartSubProductRemovedBuilder.setSubProduct(component)
                EventBus.getDefault().post(cartSubProductRemovedBuilder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)
        val currency = menuController.currency
        // When prices are hidden, the price view is set gone and its text is left untouched.
        if (menuController.appConfigStorage.appSettings.isPricesHidden) {
            priceView.gone()
        } else {
            // The SUB_PRODUCT_PRICE string receives two format arguments: the formatted price and
            // the total quantity.
            priceView.text = priceView.context
                    .getString(
                            R.string.SUB_PRODUCT_PRICE,
                            formatPrice(currency, model),
                            model.totalQuantity())
        }
    }
}
