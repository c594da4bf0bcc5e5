/*
 * Binds one delivery provider row. bind first calls the selectItem or unSelectItem hook so that
 * subclasses can restyle the row, then shows the provider's name and its shipping price for the
 * given currency id, formatted with that currency. Both hooks do nothing here.
 */
package com.ralvevex.app13401.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13401.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13401.util.formatPrice

open class BaseDeliveryProviderViewHolder (rootView: View) : RecyclerView.ViewHolder(rootView) {
    private lateinit var deliveryProvider: DeliveryProvider
    protected val deliveryNameTv: TextView = rootView.findViewById<View>(R.id.delivery_name) as TextView

    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        if (isSelected) selectItem() else unSelectItem()
        deliveryProvider = provider
        deliveryNameTv.text = provider.name
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun unSelectItem() {}

    protected open fun selectItem() {}
    /**
     * This is declared below bind, but as a property initializer it still runs during
     * construction, so it is set before any bind call.
     */
    private val deliveryPriceTv = rootView.findViewById<View>(R.id.deliveryPriceTv) as TextView
}
