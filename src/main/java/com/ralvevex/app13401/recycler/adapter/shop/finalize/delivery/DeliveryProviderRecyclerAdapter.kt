/*
 * Lists delivery providers as rows built by the shop template and tracks one highlighted row by
 * its position. Each row is bound with the menu's currency and a selected flag. A tap redraws the
 * old and new rows, passes the provider to the listener and then stores the new position.
 */
package com.ralvevex.app13401.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13401.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                      private val onSelectProviderListener: ((DeliveryProvider) -> Unit))
    : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    private val deliveryProviders = ArrayList<DeliveryProvider>()

    /**
     * Starts at 0, so the first provider is shown as selected before any tap.
     */
    private var lastSelectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseDeliveryProviderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.getDeliveryProviderViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        // The click handler keeps the position given at bind time, and the row is rebound after
        // each change that notifies it.
        holder.bind(deliveryProviders[position], menuController.currency, lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onItemClicked(position)
        }
    }

    /**
     * A null list is ignored and the current providers are kept.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        if (providers != null) {
            deliveryProviders.clear()
            deliveryProviders.addAll(providers)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return deliveryProviders.size
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onSelectProviderListener(deliveryProviders[position])
        // Updated after selectItem, so selectItem still sees the old position. Both notified rows
        // are rebound later, when this field already holds the new value.
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }
}
